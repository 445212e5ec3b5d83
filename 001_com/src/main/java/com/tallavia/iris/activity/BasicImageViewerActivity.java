/*
 * Shows one image, loaded from the file path in the intent's "File" extra, in a pan-and-zoom view
 * with a button banner for back, settings, down and up. Hold, release, tap and swipe callbacks
 * from the gesture handler drive the zoom view, and they act differently while a popup is shown.
 * The popup state is the hideTimer field itself: startHideTimer creates it with a 10-second task,
 * cancelHideTimer nulls it, and isPopupShown only tests it for null. Settings open with request
 * code 103, and on return the saved zoom is compared with the value captured before opening to
 * decide whether zoom must be reapplied.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tallavia.iris.activity.settings.BasicImageViewerSettings;
import com.tallavia.iris.capture.CaptureController;
import com.tallavia.iris.input.gesture.BasicGestureHandler;
import com.tallavia.iris.input.gesture.ViewerCallbacks;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.view.ImagePanZoomView;
import com.tallavia.iris.view.ZoomMode;
import com.tallavia.iris.vibration.VibrationFeedbackImpl;
import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.ButtonBannerListener;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.preferences.items.ColorSchemePreference;
import com.tallavia.prodigi.common.ui.BannerButton;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.ui.gesture.GestureHandler;

import java.util.Timer;

public class BasicImageViewerActivity extends CommonActivity implements ViewerCallbacks {

  private final String className = BasicImageViewerActivity.class.getName();

  //Dynamic content
  ImagePanZoomView zoomView;
  private Bitmap bitmap;

  /**
   * Taken from the saved zoom in onCreate, and again after settings only when the saved zoom
   * changed; it is the value passed to the zoom view's onValueChanged.
   */
  private float zoomLevel;
  /**
   * Set only by closeViewer; onFailed checks it so the settings screen is not launched once the
   * viewer is closing.
   */
  private boolean finishing = false;
  /**
   * The saved zoom at the moment settings open; request 103 in onActivityResult compares it with
   * the current saved zoom.
   */
  private float zoomBeforeSettings;

  /**
   * Recomputed for every dispatched touch; tap and swipe handling ignore gestures while it is
   * true.
   */
  private boolean bannerTouched = false;
  private Timer hideTimer = null;

  /**
   * Set when toggleZoomAndSpeak returns false. While it is true, popup holds and hold ends of a
   * type other than 0 do nothing, and a type 0 event clears it first.
   */
  private boolean pendingScroll = false;

  @Override
  protected final ActionMap createActionMap() {
    // The same action id 102 is run by onBackPressed after a zoomed view is reset.
    return new ActionMap(102);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The same isClosing check guards onDestroy, so teardown only touches views that were set up
    // here.
    if (! isClosing()) {
      setContentView(R.layout.image_pan_zoom);
      setupButtonBanner((ButtonBannerView) findViewById(R.id.slider), this);
      buttonBanner.setButtons(BannerButton.BACK, BannerButton.SETTINGS, BannerButton.DOWN, BannerButton.UP);
      buttonBanner.gestureListener = new BasicImageViewerScrollListener(this);
      // The banner's settings button opens this viewer's settings.
      buttonBanner.actionListener = new ButtonBannerListener(this) {
        @Override
        public void onSettingsPressed() {
          onFailed();
        }
      };
      buttonBanner.setSliderEnabled(true);
      zoomView = (ImagePanZoomView) findViewById(R.id.zoomview);
      final Bundle bundle = getIntent().getExtras();
      // initialize the background color
      getWindow().getDecorView().setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
      // load data and show image
      final CaptureController mC = new CaptureController();
      bitmap = mC.loadBitmap(bundle.getString("File"));
      zoomLevel = getDefaultZoom();

      zoomView.soundPlayer = new VibrationFeedbackImpl();
      zoomView.enableTouch();

      final ZoomController zController = new ZoomController();
      zoomView.setZoomModel(zController);

      zoomView.requestRedraw();
      zoomView.resetPan();
      // The image is handed over only when loading returned a bitmap that is not yet recycled;
      // otherwise the view is left without one.
      if (bitmap != null && !bitmap.isRecycled()) {
        zoomView.setBitmap(bitmap);
      }

      // The view now holds the image, and this field is null, so the recycle checks in onDestroy
      // and closeViewer find nothing to recycle.
      bitmap = null;

      // Text and marker overlays are switched off in the shared display options; onResume reads
      // isTextVisible to decide whether to refresh the overlay.
      AppSettings.getInstance().getDisplayOptions().setTextVisible(false);
      AppSettings.getInstance().getDisplayOptions().setMarkerVisible(false);

      zoomView.setCursorToEdge();
      if (AppSettings.getInstance().hideButtonBanner.isEnabled()) {
        buttonBanner.collapse(false);
      }
      // Keeps the banner drawn above the zoom view that shares its layout.
      buttonBanner.bringToFront();
    }
  }

  // action to do when the user touches the screen
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Computed before the event is tracked and passed on, and false when no banner exists.
    bannerTouched = buttonBanner != null && buttonBanner.handleTouch(event);
    touchTracker.track(event);
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Saving the color scheme here lets onResume tell whether it changed while the viewer was
    // hidden.
    AppSettings.getInstance().save(AppSettings.getInstance().colorScheme, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    final ColorSchemePreference currentColorScheme = AppSettings.getInstance().colorScheme;
    // update zoomView if needed
    if (AppSettings.getInstance().isRemembered(currentColorScheme, this)
        && AppSettings.getInstance().hasChanged(currentColorScheme, this)) {
      // A changed, remembered color scheme repaints the image, the banner and the window
      // background; otherwise, with text hidden, only the overlay is refreshed.
      zoomView.refreshOriginal();
      buttonBanner.refresh();
      getWindow().getDecorView().setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
    } else if (! AppSettings.getInstance().getDisplayOptions().isTextVisible()) {
      zoomView.updateOverlay();
    }
    // A timer still running from before the pause means the popup must be shown again.
    if (isPopupShown()) {
      zoomView.showPopup(true, false);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (! isClosing()) {
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
        bitmap = null;
      }
      // Banner children, the zoom view's resources and its touch listener are released only after
      // super.onDestroy has run.
      buttonBanner.removeAllViews();
      zoomView.release();
      zoomView.setOnTouchListener(null);
    }
  }

  // the user have asked to close image viewer activity
  private void closeViewer() {
    finishing = true;
    zoomView.hideTooltip();

    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }

    finish();
  }

  @Override
  public final int getKeyRepeatDelay() {
    // While the popup is shown, a held key repeats every 600 ms instead of 100.
    return !isPopupShown() ? 100 : 600;
  }

  // Hold start on the touchscreen
  @Override
  public final void onHoldStart(final int type) {
    // With the popup shown, a type 0 event always clears pendingScroll, so it always toggles zoom
    // and restarts the 10-second hide countdown.
    if (isPopupShown()) {
      if (type == 0) {
        pendingScroll = false;
      }
      if (!pendingScroll) {
        startHideTimer();
        pendingScroll = !zoomView.toggleZoomAndSpeak(true, false);
      }
    }
    else {
      // Without a popup, a type 0 hold at default zoom changes nothing here; any other type, or
      // any hold while zoomed, enters hold mode with zoom on.
      if (type != 0 || !zoomView.zoomHolder.isAtDefault()) {
        if (type == 0) {
          zoomView.holdRepeating = false;
        }
        zoomView.setZoomMode(true);
        zoomView.setViewMode(ZoomMode.HOLD);
      }
      super.onHoldStart(type);
    }
  }

  // stop mode "Hold on the touchscreen"
  @Override
  public final void onHoldRelease() {
    if (! isPopupShown()) {
      // A release outside the popup resets zoom only when the holder is back at its default.
      if (zoomView.zoomHolder.isAtDefault()) {
        zoomView.resetZoom(true);
      }
    }
    super.onHoldRelease();
  }

  // Hold End on the touchscreen
  @Override
  public final void onHoldEnd(final int type) {
    if (isPopupShown()) {
      if (type == 0) {
        pendingScroll = false;
      }
      if (!pendingScroll) {
        startHideTimer();
        pendingScroll = !zoomView.toggleZoomAndSpeak(false, false);
      }
    }
    else {
      // Outside the popup every hold end turns zoom mode off, while the view mode stays HOLD.
      if (type == 0) {
        zoomView.holdRepeating = false;
      }
      zoomView.setZoomMode(false);
      zoomView.setViewMode(ZoomMode.HOLD);
      super.onHoldEnd(type);
    }
  }

  // Redraw the screen
  @Override
  protected final void onScrollChanged(int requested) {
    super.onScrollChanged(requested);
    zoomView.invalidate();
  }


  // the back button has been pressed
  @Override
  public final void onBackPressed() {
    // Back has three outcomes: hide the popup, reset a zoomed view and run action 102, or close
    // the viewer when it is not zoomed.
    if (isPopupShown()) {
      // hide the popup
      zoomView.hidePopup();
      cancelHideTimer();
    }
    else {
      if (! zoomView.zoomHolder.isAtDefault()) {
        zoomView.resetZoom(true);
        runAction(102);
      } else {
        // The result is set before closeViewer calls finish, so the caller receives -133.
        setResult(-133);
        closeViewer();
      }
    }
  }

  // settings button pressed
  @Override
  public final void onFailed() {
    // Opens the settings screen; a shown popup is hidden first and its timer dropped.
    if (isPopupShown()) {
      // hide the popup
      zoomView.hidePopup();
      cancelHideTimer();
    }

    if (! finishing) {
      audioFeedback.play(BeepType.BEEP);
      // activates the settings view
      zoomBeforeSettings = getDefaultZoom();
      // jump to the settings activity
      final Intent viewSettingsIntent = new Intent(BasicImageViewerActivity.this, BasicImageViewerSettings.class);
      // Request code 103 is the case that onActivityResult matches to reapply zoom.
      startActivityForResult(viewSettingsIntent, 103);
    }

    // Runs even when the viewer is finishing and no settings screen was launched.
    super.onFailed();
  }

  // get the result (state information) from the setting view
  @Override
  public void onActivityResult(final int id, final int resultCode, final Intent data) {
    super.onActivityResult(id, resultCode, data);

    // if the activity is finishing, close the viewer
    // there is nothing else to do
    if (isFinishing()) {
      // A finishing activity only closes the viewer; the result is not examined.
      closeViewer();
      return;
    }

    switch (resultCode) {

      case -155:
        // A -155 result without data finishes the viewer; with data it goes on to the request
        // handling below.
        if (data == null) {
          finish();
          return;
        }
        break;

      default:
        break;
    }

    switch (id) {

      // the user hit the settings button
      case 103:
        // A settings result of 7 starts the popup and its 10-second timer.
        if (resultCode == 7) {
          startHideTimer();
        }

        // Example: zoom saved as 2.0 before settings and 3.0 after sets zoomLevel to 3.0, passes
        // it to the view and resets zoom. When the view was not at default zoom beforehand,
        // resetZoom runs twice.
        if (zoomBeforeSettings != getDefaultZoom()) {
          final boolean previous = zoomView.zoomHolder.isAtDefault();
          // Apply zoom slider if needed
          zoomLevel = getDefaultZoom();
          zoomView.onValueChanged(zoomLevel);
          if (!previous) {
            zoomView.resetZoom(true);
          }

          zoomView.resetZoom(true);
        }
        break;
    }

    // Settings may have turned banner hiding on, so an expanded banner is collapsed.
    if (AppSettings.getInstance().hideButtonBanner.isEnabled() && buttonBanner.expanded) {
      buttonBanner.collapse(false);
    }

  }

  // Action on the sreen when the user is tapping
  @Override
  public final void onTapEvent(MotionEvent event) {
    // Taps are ignored unless the tracker saw a valid gesture and the banner did not take the
    // touch. At default zoom the cursor first moves to the tapped point, and zoom is reset in
    // either case.
    if (touchTracker.isValidGesture() && !bannerTouched) {
      if (zoomView.zoomHolder.isAtDefault()) {
        zoomView.moveCursorTo(event.getX(), event.getY());
      }
      zoomView.resetZoom(true);
    }
  }

  // gesture handler of this viewer
  @Override
  protected final GestureHandler createGestureHandler() {
    return new BasicGestureHandler(this, this);
  }

  // zoom mode change : use swip movement (up/down)
  @Override
  public final void onZoomChanged(boolean up) {
    // Swipes up or down move the highlight only while zoomed and outside the banner, with a
    // change-value beep.
    if (! zoomView.zoomHolder.isAtDefault() && !bannerTouched) {
      zoomView.updateHighlight(up, true);
      audioFeedback.play(BeepType.CHANGE_VALUE);
    }
  }

  @Override
  public final void onScaleChanged(final int position, final float positionX, final float width) {
  }

  @Override
  public final void onTouchStateChanged(boolean touching) {
  }

  /**
   * Read from the settings on every call, so it reflects changes made on the settings screen.
   */
  private static float getDefaultZoom() {
    return AppSettings.getInstance().zoomSettings.getSavedZoom();
  }

  private boolean isPopupShown() {
    return hideTimer != null;
  }

  private void startHideTimer() {
    // Cancelling first keeps at most one timer, so each call restarts the 10-second countdown.
    cancelHideTimer();

    hideTimer = new Timer();
    hideTimer.schedule(new BasicImageViewerTimerTask(this), 10000L);


    if (buttonBanner != null) {
      // View.post runs the runnable on the UI thread, while the scheduled task runs on the Timer's
      // own thread.
      buttonBanner.post(new BasicImageViewerReadRunnable(this));
    }
  }

  final void cancelHideTimer() {
    // A call when no timer exists does nothing, including posting the disable runnable.
    if (isPopupShown()) {
      hideTimer.cancel();
      // Purge drops the cancelled task. Nulling the timer then makes isPopupShown return false.
      hideTimer.purge();
      hideTimer = null;

      if (buttonBanner != null) {
        buttonBanner.post(new BasicImageViewerDisableRunnable(this));
      }
    }
  }


}
