package com.tallavia.iris.activity.magnifier;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.core.ConnectConfiguratorListener;
import com.tallavia.iris.core.IrisCore;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.view.VirtualMultiCaptureButtonView;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.BannerButton;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

/**
 * Magnifier activity used with a docked Connect camera. Switches between a preview state and a
 * multi-capture state depending on the settings.
 */
public class ConnectMagnifierActivity extends MagnifierActivity implements ConnectConfiguratorListener {

    protected VirtualMultiCaptureButtonView multiCaptureButtonView;
    private MagnifierState defaultState;
    private MagnifierState multiCaptureState;
    // whether the light is switched on
    private boolean lightOn;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The state matching the multi-capture setting is chosen before the base class handles the
        // result, so its return-home and camera refresh run with that state already selected.
        updateCaptureState();
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is reset when the activity is finishing.
        if (!isFinishing()) {

            // If the settings changed, reset the action menu and the multi-capture button
            if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().userSettings, this)) {
                if (buttonBanner != null) {
                    buttonBanner.dismissActionMenu();
                }

                if (multiCaptureButtonView != null) {
                    multiCaptureButtonView.reset();
                }
            }
            // The banner follows the hideButtonBanner setting, and it is only hidden or shown when
            // its current visibility differs from the setting.
            if (AppSettings.getInstance().hideButtonBanner.isEnabled()) {
                if (buttonBanner.visible) {
                    buttonBanner.hide();
                }
            } else {
                if (!buttonBanner.visible) {
                    buttonBanner.show();
                }
            }
        }

    }

    /**
     * A touch down inside the virtual button returns before super, so the interaction tracker
     * never sees it. Other actions, and touches outside the button, always reach super.
     */
    @Override
    public final void handleTouch(MotionEvent e) {
        // makes sure if the user presses the virtual button
        // it's only propagated to the multiCaptureButtonView, not
        // its parent
        if (multiCaptureButtonView != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            VirtualMultiCaptureButtonView buttonView = multiCaptureButtonView;
            if (buttonView.initialized && buttonView.captureButton.getVisibility() == View.VISIBLE) {
                if (!buttonView.initialized) {
                    buttonView.initialize();
                }
                // The hit rectangle is in the coordinates of the button's parent and is compared
                // directly with the event coordinates.
                Rect rect = new Rect();
                buttonView.captureButton.getHitRect(rect);

                // a touch down on the button is dropped here
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    return;
                }
            }
        }
        super.handleTouch(e);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAborted()) {
            return;
        }

        // inflate the virtual button view into a view
        LayoutInflater inf = getLayoutInflater();

        // With a null root the layout parameters of the XML root are not applied, so the
        // MATCH_PARENT parameters below set the size.
        View v = inf.inflate(R.layout.virtual_multicapture_button_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

        // Adds the content view
        addContentView(v, params);
        // The id must belong to the layout added just above, since the lookup runs on the whole
        // content view.
        multiCaptureButtonView = (VirtualMultiCaptureButtonView) findViewById(R.id.virtual_multicapture_button);

        // add the buttons to the banner view
        addButtonBanner(this, BannerButton.BACK, BannerButton.SETTINGS, BannerButton.LIGHT, BannerButton.CAPTURE,
            BannerButton.DOWN, BannerButton.UP);
        // The banner is hidden while the states are built and is shown again once resetStates has run.
        buttonBanner.hide();
        // Banner actions go to a ConnectConfiguratorAction bound to this activity.
        buttonBanner.actionListener = new ConnectConfiguratorAction(this);

        // initialize the states
        resetStates();

        buttonBanner.show();
        // When multi-capture is selected at creation, the capture state starts at home.
        if (currentState == multiCaptureState) {
            homeCurrentState();
        }
    }

    /**
     * Initializes the states.
     */
    protected void resetStates() {
        // Both states are created here. A subclass that overrides resetStates leaves these fields
        // null.
        defaultState = new PreviewState(this);
        multiCaptureState = new CaptureState(this, messageView);
        updateCaptureState();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The key must match the one read in onRestoreInstanceState.
        state.putBoolean("lightOn", lightOn);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If no value was saved, the light is restored as off.
        lightOn = savedInstanceState.getBoolean("lightOn", false);
        // refresh the light state with the restored value
        applyLightState();
    }

    /**
     * Applies the light state to the camera and to the light button of the banner, or hides the
     * light button when no camera is docked.
     */
    private void applyLightState() {
        IrisCore irisCore = IrisCore.getInstance();
        boolean isConnected = irisCore.dockedDevice != null;
        // The light is handled when a device is docked or undocked light is allowed. Otherwise the
        // light button is hidden.
        if (isConnected || IrisApplication.undockedLightAllowed) {
            if (lightOn) {
                CameraController.getInstance().enableLight();
            } else {
                CameraController.getInstance().disableLight();
            }
            if (this.buttonBanner != null) {
                ButtonBannerView banner = this.buttonBanner;
                if (lightOn) {
                    banner.lightOnButton.setVisibility(View.VISIBLE);
                    banner.lightOffButton.setVisibility(View.GONE);
                    // The LIGHT entry is swapped for the visible button so that refreshButtons
                    // acts on the button being shown.
                    banner.buttonViews.put(BannerButton.LIGHT, banner.lightOnButton);
                } else {
                    banner.lightOnButton.setVisibility(View.GONE);
                    banner.lightOffButton.setVisibility(View.VISIBLE);
                    banner.buttonViews.put(BannerButton.LIGHT, banner.lightOffButton);
                }
                this.buttonBanner.refreshButtons(new BannerButton[]{BannerButton.LIGHT});
            }
        } else {
            this.buttonBanner.hideButton(BannerButton.LIGHT);
        }
    }

    @Override
    public final void onSingleTap(MotionEvent e) {

        // Taps are ignored on exit, while the quick settings are open (inactivityTimer set), and
        // while the camera is not ready.
        if (activityState == ActivityState.EXIT || inactivityTimer != null || !isCameraReady()) {
            return;
        }

        if (isTakingPicture() || magnifierView.processing) {
            BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
            return;
        }

        // Hide the banner view and the screen action menu,
        // if it's visible
        if (buttonBanner != null && buttonBanner.visible) {
            // A synthetic ACTION_UP at (0, 0) with zero times. The listener is passed a null view,
            // so it must not rely on the view argument.
            MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);

            // Let the default touch listener handle the event.
            touchListener.onTouch(null, event);
            // An event from obtain must be recycled once it has been used.
            event.recycle();

            // Tapping on the current state is disabled after the banner has been dismissed.
            currentState.setTapEnabled(false);
        }

    }

    @Override
    public final void onZoomOut() {
        super.onZoomOut();
        currentState.setTapEnabled(false);
    }

    @Override
    public final void onLightButton() {
        // The flag is flipped before super runs, so super already sees the new light state.
        lightOn = !lightOn;
        applyLightState();
        super.onLightButton();
    }

    /**
     * Switches the light on or off.
     *
     * @param on
     *            true to switch the light on, false to switch it off
     */
    public final void setLightOn(boolean on) {
        lightOn = on;
        applyLightState();
    }

    @Override
    public void onPause() {
        super.onPause();

        // This pairs with the add in onResume, so dock changes are not handled between a pause and
        // the next resume.
        IrisCore.getInstance().listeners.remove(this);
        // The light is turned off while paused. onResume reapplies it from lightOn.
        CameraController.getInstance().disableLight();

        // Stop the preview unless a picture is being taken
        if (!takingPicture) {
            CameraController.getInstance().stopPreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IrisCore.getInstance().listeners.add(this);
        applyLightState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // only clean up when not resumed
        if (!resumed) {
            if (multiCaptureButtonView != null) {
                multiCaptureButtonView.removeAllViews();
            }
            if (buttonBanner != null) {
                buttonBanner.removeAllViews();
            }
        }
    }

    /**
     * Picks the state that matches the multi-capture setting.
     */
    private void updateCaptureState() {
        final MagnifierState targetState;

        // use the multi-capture state when multi-capture is on, the default state otherwise
        if (!AppSettings.getInstance().magnifierMode.isLiveMode()) {
            targetState = multiCaptureState;
            if (buttonBanner != null) {
                // Up and down stay disabled for as long as multi-capture is selected.
                buttonBanner.disable(BannerButton.UP, BannerButton.DOWN);
            }
        } else {
            targetState = defaultState;
            if (buttonBanner != null) {
                buttonBanner.enable(BannerButton.UP, BannerButton.DOWN);
            }
        }
        // When both state fields are null, as in MultiCaptureConnectActivity, setState receives
        // null, logs it and keeps the current state.
        if (currentState != targetState) {
            setState(targetState);
        }
    }

    @Override
    public final void onCaptureReset() {
        BeepPlayer.getInstance().play(BeepType.CAMERA_SHUTTER);
    }

    @Override
    public final void scrollDown() {
        // reapply the current zoom
        CameraController.getInstance().getZoomFor(CameraController.getInstance().getZoom());
        super.scrollDown();
    }

    @Override
    protected final void setupCameraView() {
        super.setupCameraView();
        // reapply the current zoom
        CameraController.getInstance().getZoomFor(CameraController.getInstance().getZoom());
    }

    /**
     * Callback for when the "multiCaptureButton" is clicked.
     *
     * @param v
     *            the clicked View
     */
    public void onMultiCaptureButtonClicked(final View v) {

        interactionTracker.reset();

        // make sure the current state is multiCapture, or else return the limit sound
        if (!(currentState instanceof CaptureState) || !((CaptureState) currentState).addCapture()) {
            BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
        }

    }

    @Override
    public void onModeCycle(boolean forward) {
        // Mode cycling needs mode switching enabled and the quick settings closed.
        if (AppSettings.getInstance().modeSwitching.isEnabled() && inactivityTimer == null) {

            if (forward) {
                AppSettings.getInstance().magnifierMode.selectNext(true);
            } else {
                AppSettings.getInstance().magnifierMode.selectPrevious(true);
            }

            if (!AppSettings.getInstance().magnifierMode.isLiveMode()) {
                // A new instance never equals currentState, so updateCaptureState always switches
                // to it. The old state is stopped first when the activity is ready.
                multiCaptureState = new CaptureState(this, messageView);
            }
            updateCaptureState();
            magnifierView.refresh();
            refreshCameraSettings();
            messageView.show(AppSettings.getInstance().magnifierMode.getColor(), MessageDuration.SHORT, MessageStyle.CENTERED);
        }
    }

    public final void homeCurrentState() {
        currentState.goHome();
    }

    @Override
    protected final void applyPreferences() {
        super.applyPreferences();
        if (buttonBanner != null) {
            // The runnable is posted so that it runs on the banner's thread after the current UI
            // work.
            buttonBanner.post(new ShowCaptureArrowsRunnable(this));
        }
    }

    @Override
    protected final void cancelInactivityTimer() {
        super.cancelInactivityTimer();
        if (buttonBanner != null) {
            buttonBanner.post(new ShowCaptureOnlyRunnable(this));
        }
    }

    @Override
    public final void onDockChanged() {
        applyLightState();
    }

}
