package com.tallavia.iris.distance;

import android.util.Log;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.SDK.aofcameralib.AofCameraData;
import com.fenveno.SDK.aofcameralib.Aof_DeviceStatus;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.distance.action.Action;
import com.tallavia.iris.distance.action.ActionResult;
import com.tallavia.iris.distance.action.CaptureModeAction;
import com.tallavia.iris.distance.action.DownloadAllAction;
import com.tallavia.iris.distance.action.FileListAction;
import com.tallavia.iris.distance.action.PlaybackRetryAction;
import com.tallavia.iris.distance.action.PowerOffTimeoutAction;
import com.tallavia.iris.distance.action.ZoomAction;
import com.tallavia.iris.distance.transfer.SerializedFileList;
import com.tallavia.prodigi.common.view.BatteryView;

import java.util.LinkedList;

/**
 * Runs a series of queued actions against the DSC, one after the other, over a single camera
 * connection. Each action communicates with the DSC and passes a result back. This result is
 * then used to continue with the next action or abort all the pending actions.
 */
public class LensCommandQueue {
    public static final String TAG = LensCommandQueue.class.getName();

    // Handler message sent when the current command takes too long
    private static final int COMMAND_TIMEOUT = 500;

    public String currentName;
    public final WakeLockHandler cameraHandler;
    public final LinkedList<Action> commandQueue = new LinkedList<Action>();
    public PreviewListener listener;
    public ViewCallbacks callback;
    public int state = DistanceMode.INITIAL;
    Action currentCommand;
    BatteryView batteryMonitor;
    public SerializedFileList serializedFiles;
    public final AofCamManager camManager;

    LensCommandQueue(final PreviewListener listener, final ViewCallbacks callback, final BatteryView batteryMonitor) {
        this.listener = listener;
        this.callback = callback;
        this.batteryMonitor = batteryMonitor;

        cameraHandler = new WakeLockHandler(this);
        camManager = new AofCamManager(IrisApplication.getAppContext(), cameraHandler);


        camManager.start();


    }


    /**
     * Both actions go to the tail and start only if nothing is running; otherwise they wait behind
     * pending actions.
     */
    public final void setLensParked(boolean parked) {
        if (parked) {
            Log.i(TAG, "Parking lens");
            commandQueue.add(new ZoomAction(1));
            commandQueue.add(new PowerOffTimeoutAction(300));
        } else {
            Log.i(TAG, "Lens to standby");
            commandQueue.add(new ZoomAction(2));
            commandQueue.add(new PowerOffTimeoutAction(0));
        }

        processNext();

    }

    public final boolean isTooClose() {
        return getDistance() < getCameraModel().value;
    }

    public final boolean isTooFar() {
        return getDistance() > getCameraModel().kind;
    }


    public final void requestStop() {
        commandQueue.add(new ZoomAction(7));
        processNext();
    }

    public final void insertCommands(Action... actions) {
        // Inserted back to front, so the actions run in the given order. For (A, B), B goes to the
        // head first, then A, which gives A, B, then the older entries. Inserting does not start
        // processing.
        for (int i = actions.length - 1; i >= 0; i--) {
            insertCommand(actions[i]);
        }

    }

    public final void insertCommand(Action action) {
        commandQueue.addFirst(action);
    }

    public final float getDistance() {
        // The raw reading is divided by 100; for example, 250 gives 2.5.
        return camManager.Aof_CameraGet_ParaInfo(5).Current_Value / 100f;
    }

    /**
     * Only queues; nothing runs until processNext is called.
     */
    public final void queueMeasurement() {
        commandQueue.add(new PlaybackRetryAction());
        commandQueue.add(new FileListAction());
        commandQueue.add(new DownloadAllAction(cameraHandler, listener));
        commandQueue.add(new CaptureModeAction());
    }

    /**
     * Only starts a command when none is running; otherwise the running command's result advances
     * the queue.
     */
    public final void processNext() {
        if (currentCommand == null) {
            runNextCommand();
        }
    }

    final void runNextCommand() {
        // Clears the previous command's timeout before arming a new one, so only the current
        // command can time out.
        cameraHandler.removeMessages(COMMAND_TIMEOUT);
        if (commandQueue.isEmpty()) {
            // Clearing this when the queue is empty lets the next processNext start again.
            currentCommand = null;
        } else {
            currentCommand = commandQueue.poll();
            // Arms a 10000 ms timeout for the command about to run.
            cameraHandler.sendEmptyMessageDelayed(COMMAND_TIMEOUT, 10000);

            int command = ActionResult.COMPLETED;
            try {
                // An exception from enter counts as FAILED, which cancels every queued action.
                command = currentCommand.enter(this, camManager);
            } catch (Exception ex) {
                Log.e(TAG, "Crash caught while executing command");
                ex.printStackTrace();
                command = ActionResult.FAILED;
            }
            handleResult(command);
        }
    }

    /**
     * COMPLETED starts the next command at once, recursively. FAILED cancels everything. Any other
     * result leaves the command current and returns false, so processNext does nothing until
     * currentCommand is cleared.
     */
    private boolean handleResult(int command) {
        if (command == ActionResult.COMPLETED) {
            runNextCommand();
        } else if (command == ActionResult.FAILED) {
            Log.w(TAG, currentCommand.getClass().getSimpleName() + " failed");
            cancelAll();

        } else {
            return false;
        }

        return true;
    }

    /**
     * Called on the camera's status, battery and free-picture notifications (and at boot): the
     * battery view gets the camera's battery reading.
     */
    static void cancelTimeout(LensCommandQueue queue) {
        queue.updateBatteryStatus();
    }

    /** Called at boot and when the camera reports a new distance (parameter 5): logs it. */
    static void stopCapture(LensCommandQueue queue) {
        queue.logDistance();
    }

    /** Hands the current command's result to the queue. */
    static boolean dispatchResult(LensCommandQueue queue, int result) {
        return queue.handleResult(result);
    }

    /** The camera is gone: no pending command can finish. */
    final void closeMediaConnection() {
        cancelAll();
    }

    /**
     * The current command got no answer in time (lens, touch-focus and delete commands get none in
     * the 122 protocol): it ends and the next command runs.
     */
    final void onCommandTimeout() {
        runNextCommand();
    }

    private void updateBatteryStatus() {
        Aof_DeviceStatus status = camManager.Aof_CameraGetDSCStatus();
        batteryMonitor.onBatteryChanged(status.BatteryStatus == 3, status.BatteryUsage);
    }

    private void logDistance() {
        getDistance();
    }

    /**
     * Every action, running or queued, gets its onExit call, and the queue is left empty.
     */
    public final void cancelAll() {
        if (currentCommand != null) {
            cameraHandler.removeMessages(COMMAND_TIMEOUT);
            currentCommand.onExit(this, camManager);
            currentCommand = null;
        }

        while (!commandQueue.isEmpty()) {
            Action cancelAction = commandQueue.pop();

            cancelAction.onExit(this, camManager);
        }

    }

    public final ScanLevel getCameraModel() {
        // Uses the first device in the list; an empty list throws. Unrecognised product names give
        // UNKNOWN.
        AofCameraData camera = camManager.Aof_CameraGetDSCDeviceDataList().get(0);
        return camera.mProductName.equals("PIXPRO SL10") ? ScanLevel.SL10 :
                camera.mProductName.equals("PIXPRO SL25") ? ScanLevel.SL25 : ScanLevel.UNKNOWN;
    }
}
