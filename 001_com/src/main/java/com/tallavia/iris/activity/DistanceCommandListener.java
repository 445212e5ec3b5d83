/*
 * Turns state-machine events on the distance screen into camera work. Some events queue actions on
 * the activity's cameraController (a LensCommandQueue) and then call processNext to run them, and
 * some park or unpark the lens. The rest beep and vibrate or request a stop. Two flags carry over
 * between events, so a repeated 101 or 103 acts only once until event 104 clears them. Entering
 * the state enables the capture and zoom buttons on the main thread, and leaving disables them.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.action.CaptureAction;
import com.tallavia.iris.distance.action.CaptureModeAction;
import com.tallavia.iris.distance.action.StateAction;
import com.tallavia.iris.distance.action.ZoomAction;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.state.State;
import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Handles state changes that need to execute a command.
 * 
 */
final class DistanceCommandListener implements State {
    final DistanceActivity activity;

    /**
     * Set once a repeated 101 or 103 has been handled; later repeats then do nothing until 104
     * clears it.
     */
    private boolean blocked;
    /**
     * Set when a 101 arrived with isTooClose false, or a 103 with isTooFar false; from then on no
     * zoom is queued for the repeat.
     */
    private boolean held;

    /**
     * Creates a state change listener.
     * 
     * @param activity the distance activity
     */
    DistanceCommandListener(final DistanceActivity activity) {
        this.activity = activity;

        this.blocked = false;
        this.held = false;
    }

    @Override
    public final void onEvent(final int state) {
        final LensCommandQueue queue;

        switch (state) {
        case 4:
            queue = this.activity.cameraController;
            // The three actions are queued in this order and only start running once processNext
            // is called.
            queue.commandQueue.add(new CaptureModeAction());
            queue.commandQueue.add(new StateAction(queue.listener));
            queue.commandQueue.add(new CaptureAction());
            queue.processNext();
            break;
        case 12:
            this.activity.cameraController.setLensParked(true);
            break;
        case 13:
            this.activity.cameraController.setLensParked(false);
            break;
        case 100:
        case 200:
            if (this.activity.cameraController.isTooClose()) {
                queue = this.activity.cameraController;
                queue.commandQueue.add(new ZoomAction(3));
                queue.processNext();
                break;
            }
            this.activity.cameraSession.vibrate();
            this.activity.soundPlayer.play(BeepType.BEEP_MIN_MAX);
            break;
        case 101:
            // Trace for 101 with isTooClose false: held becomes true, the device beeps and
            // vibrates, and the camera is asked to stop. A second 101 skips this branch and only
            // sets blocked, queuing nothing because held is true. If isTooClose is true instead,
            // ZoomAction(5) is queued once and blocked prevents a second zoom.
            if (!this.held && !this.activity.cameraController.isTooClose()) {
                this.held = true;
                this.activity.soundPlayer.play(BeepType.BEEP_MIN_MAX);
                this.activity.cameraSession.vibrate();
                this.activity.cameraController.requestStop();
                break;
            }
            if (!this.blocked) {
                if (!this.held) {
                    queue = this.activity.cameraController;
                    queue.commandQueue.add(new ZoomAction(5));
                    queue.processNext();
                }
                this.blocked = true;
            }
            break;
        case 102:
        case 201:
            if (this.activity.cameraController.isTooFar()) {
                queue = this.activity.cameraController;
                queue.commandQueue.add(new ZoomAction(4));
                queue.processNext();
                break;
            }
            this.activity.cameraSession.vibrate();
            this.activity.soundPlayer.play(BeepType.BEEP_MIN_MAX);
            break;
        case 103:
            if (!this.held && !this.activity.cameraController.isTooFar()) {
                this.held = true;
                this.activity.soundPlayer.play(BeepType.BEEP_MIN_MAX);
                this.activity.cameraSession.vibrate();
                this.activity.cameraController.requestStop();
                break;
            }
            if (!this.blocked) {
                if (!this.held) {
                    queue = this.activity.cameraController;
                    queue.commandQueue.add(new ZoomAction(6));
                    queue.processNext();
                }
                this.blocked = true;
            }
            break;
        case 104:
            // Clears both flags so the next 101 or 103 is handled afresh.
            this.blocked = false;
            this.held = false;
            this.activity.cameraController.requestStop();
            break;
        }
    }

    @Override
    public final void onEnter() {
        // Posted to the main thread, whereas onExit disables the same three buttons directly on
        // the calling thread.
        CommonActivity.runOnMainThread(new DistanceButtonsRunnable(this));

        // Only before the activity is marked started: sends 7, and also 12 when pendingAction is
        // 1.
        if (!this.activity.started) {
            this.activity.stateMachine.sendEvent(7);

            if (DistanceActivity.pendingAction == 1) {
                this.activity.stateMachine.sendEvent(12);
            }
        }
    }

    @Override
    public final void onExit() {
        this.activity.buttonBar.disable(BannerButton.CAPTURE, BannerButton.DOWN, BannerButton.UP);
    }
}
