package com.tallavia.iris.activity.magnifier;

//A set of callbacks used for interacting with various components of the state
interface MagnifierCallbacks {

  public abstract void showMainSettings();

  /**
   * May do nothing; MagnifierActivityCallbacks leaves it empty.
   */
  public abstract void showSecondarySettings();

  /**
   * Captures a photo.
   * 
   * @param flash
   *          Flash option passed on to the capture.
   */
  public abstract void capture(final boolean flash);

  /**
   * Goes to the image viewer activity.
   */
  public abstract void openImageViewer();

  public abstract void toggleSubSettings();
}
