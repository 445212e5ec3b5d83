/*
 * Layout that holds the multi capture button image. initialize finds the child ImageView, sizes it
 * to the multicapture_button_size dimension, gives it a pressed image and a normal image, and
 * shows the layout; the initialized flag makes later calls do nothing. updateButtonImage and reset
 * rebuild the images, and they do nothing before initialize has found the image view.
 */
package com.tallavia.iris.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallavia.iris.activity.R;

/**
 * Virtual multi capture button.
 */

public class VirtualMultiCaptureButtonView extends RelativeLayout {
    /**
     * The capture button image.
     */
    public ImageView captureButton;

    public boolean initialized = false;

    /**
     * Instantiates a new virtual multi capture button view.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public VirtualMultiCaptureButtonView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initialize.
     */
    public final void initialize() {

        if (!this.initialized) {

            final int buttonSize = getResources().getDimensionPixelSize(R.dimen.multicapture_button_size);

            this.captureButton = (ImageView) this
                    .findViewById(R.id.imageview_multicapture);

            // size the button image
            this.captureButton.getLayoutParams().width = buttonSize;
            this.captureButton.getLayoutParams().height = buttonSize;

            this.updateButtonImage();
            this.setVisibility(View.VISIBLE);

            this.initialized = true;
        }
    }

    /**
     * Sets the button's state images.
     */
    public final void updateButtonImage() {

        if (this.captureButton != null) {
            final StateListDrawable stateList = new StateListDrawable();

            final Drawable defaultImage = getContext().getDrawable(
                    R.drawable.multicapture_button_normal);

            final Drawable pressedImage = getContext().getDrawable(
                    R.drawable.multicapture_button_pressed);

            // StateListDrawable uses the first entry whose states match, so pressed wins over
            // focused, and the empty set at the end catches every other state.
            stateList.addState(new int[] { android.R.attr.state_pressed },
                    pressedImage);
            stateList.addState(new int[] { android.R.attr.state_focused },
                    defaultImage);
            stateList.addState(new int[] {}, defaultImage);

            this.captureButton.setImageDrawable(stateList);
        }
    }


    /**
     * Sets the button's images again, as after a change of settings.
     */
    public final void reset() {
        this.updateButtonImage();
    }
}
