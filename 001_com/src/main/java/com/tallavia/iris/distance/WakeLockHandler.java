/*
 * Reacts to camera messages for a LensCommandQueue and drives its command chain. handleMessage
 * first logs any code outside its known list. It then runs code-specific steps such as cancelling
 * the queue's timeout, starting or stopping a capture, queueing follow-up actions and setting or
 * clearing the media server address. Last, each message is offered to the queue's current action,
 * if one is set, and that action's result goes back to the queue through dispatchResult.
 * pulseWakeLock wakes the screen after some of these steps.
 */
package com.tallavia.iris.distance;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.distance.action.Action;
import com.tallavia.iris.distance.action.CaptureModeAction;
import com.tallavia.iris.distance.action.CaptureRetryAction;
import com.tallavia.iris.distance.action.PowerOffTimeoutAction;
import com.tallavia.iris.distance.action.ReceiverAction;
import com.tallavia.iris.distance.action.StateAction;
import com.tallavia.iris.distance.action.ZoomAction;
import com.tallavia.iris.storage.StorageSpaceChecker;
import com.bralezo.WeakHandler;
import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.SDK.aofcameralib.Aof_DeviceStatus;

public final class WakeLockHandler
  extends WeakHandler
{
  // Full wake lock that also wakes the device and keeps the screen on for a while after release
  private final PowerManager.WakeLock wakeLock = ((PowerManager)IrisApplication.getAppContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, LensCommandQueue.TAG);
  
  /**
   * The queue becomes the handler's parent, which the capture-count case reads back through
   * getParent().
   */
  public WakeLockHandler(LensCommandQueue queue)
  {
    super(queue);
  }
  
  /**
   * Acquires and at once releases the lock; with ACQUIRE_CAUSES_WAKEUP and ON_AFTER_RELEASE this
   * turns the screen on and leaves it on briefly, without holding the device awake afterwards.
   */
  private void pulseWakeLock()
  {
    wakeLock.acquire();
    wakeLock.release();
  }
  
  /**
   * Runs two independent switches on message.what, one for logging and one for side effects, then
   * forwards the code to the current action.
   */
  @Override
  public final void handleMessage(Message message, Object object)
  {
    LensCommandQueue queue = (LensCommandQueue)object;
    // Known acknowledgement codes are listed so that only unexpected ones are logged
    switch (message.what)
    {
    case -2147479552: break;
    case -2147479547: break;
    case -2147479546: break;
    case -2147479545: break;
    case -2147479544: break;
    case -2147479543: break;
    case -2147479542: break;
    case -2147479541:
    {
      // Queries the estimated shot count from the camera manager of the parent queue.
      new StringBuilder("ACK_DSC_STATUS_CAPTURE_NUMBEROFSHOTS estimated ").append(((LensCommandQueue)getParent()).camManager.Aof_CameraGetCapNum());
      break;
    }
    case -2147479540: break;
    case -2147479539: break;
    case -2147479538: break;
    case -2147479537: break;
    case -2147479536: break;
    case -2147479535: break;
    case -2147479534: break;
    case -2147479533: break;
    case -2147475455: break;
    case -2147475454: break;
    case -2147475453: break;
    case -2147475452: break;
    case -1879048191: break;
    case -1879048190: break;
    case -1879048189: break;
    case -1879048188: break;
    case -1879048187: break;
    case -1879048186: break;
    case -1879048185: break;
    case -1879048184: break;
    case -1879048183: break;
    case -1879048182: break;
    case -1879048181: break;
    case -1879048180: break;
    case -1879048179: break;
    case -1879048178: break;
    case -1879048177: break;
    case -1879048176: break;
    case -1879048175: break;
    case -1879048174: break;
    case -1879048173: break;
    case -1879048172: break;
    case -1879048171: break;
    case -1879048170: break;
    case -1879048169: break;
    case -1879048168: break;
    case -1879048167: break;
    case -1879048166: break;
    case -1879048165: break;
    case -1879048164: break;
    case -1879048163: break;
    case -1879048162: break;
    case -1879048161: break;
    case -1879048160: break;
    case -1879048159: break;
    case -1879048158: break;
    case -1879048157: break;
    case -1879048156: break;
    case -1879048155: break;
    case -1879044095: break;
    case -1879039999: break;
    case -1879039998: break;
    case -1879039997: break;
    case -1879035903: break;
    case -1879035902: break;
    case -1879035901: break;
    case -1610612735: break;
    case -1610612734: break;
    case -1610612733: break;
    case -1610612732: break;
    case -1610612731: break;
    case -1610612730: break;
    case -1610612729: break;
    case -1610612479: break;
    case -1610612478: break;
    case -1610612477: break;
    case -1610612476: break;
    case -1610612223: break;
    case -1610612222: break;
    case -1610612221: break;
    case -1610612220: break;
    case -1610611967: break;
    case -1610611966: break;
    case -1610611965: break;
    case -1610611964: break;
    case -1610611711: break;
    case -1610611710: break;
    case -1610611709: break;
    case -1610611708: break;
    case -1610611455: break;
    case -1610611454: break;
    case -1610611453: break;
    case -1610611452: break;
    case -1610611451: break;
    case -1610611450: break;
    case -1610611449: break;
    case -1610611448: break;
    case -1610611199: break;
    case -1610611198: break;
    case -1610611197: break;
    case -1610611196: break;
    case -1610611195: break;
    case -1610611194: break;
    case -1610611193: break;
    case -1610611192: break;
    case -1610610943: break;
    case -1610610942: break;
    case -1610610941: break;
    case -1610610940: break;
    case -1610610687: break;
    case -1610610686: break;
    case -1610610685: break;
    case -1610610431: break;
    case -1610610430: break;
    case -1610610429: break;
    case -1610610428: break;
    case -1610610427: break;
    case -1610610426: break;
    case -1610610425: break;
    case -1610610424: break;
    case -1610610176: break;
    case -1610610175: break;
    case -1610610174: break;
    case -1610610173: break;
    case -1610610172: break;
    case -1610610171: break;
    case -1610610170: break;
    case -1610610169: break;
    case -1610610168: break;
    case -1610610167: break;
    case -1610610166: break;
    case -1610610165: break;
    case -1610610164: break;
    case -1610610163: break;
    case -1610610162: break;
    case -1610610161: break;
    case -1610610160: break;
    case -1610610159: break;
    case -1610610158: break;
    case -1610610157: break;
    case -1610610156: break;
    case -1610610155: break;
    case -1610610154: break;
    case -1610610153: break;
    case -1610610152: break;
    case -1610610151: break;
    case -1610610150: break;
    case -1610610149: break;
    case -1610610148: break;
    case -1610610147: break;
    case -1610610146: break;
    case -1610609919: break;
    case -1610609918: break;
    case -1610609917: break;
    case -1610609916: break;
    case -1610609663: break;
    case -1610609662: break;
    case -1610609661: break;
    case -1610609660: break;
    case -1610609406: break;
    case -1610609405: break;
    case -1610609151: break;
    case -1610609150: break;
    case -1610609149: break;
    case -1610609146: break;
    case -1610609145: break;
    case -1610609144: break;
    case -1610608895: break;
    case -1610608894: break;
    case -1610608893: break;
    case -1610608892: break;
    case -1610608891: break;
    case -1610608639: break;
    case -1610608638: break;
    case -1610608637: break;
    case -1610608636: break;
    case -1610608635: break;
    case -1610608634: break;
    case -1610608633: break;
    case -1610608632: break;
    case -1610608631: break;
    case -1610608630: break;
    case -1610608629: break;
    case -1610608628: break;
    case -1610608627: break;
    case -1610608626: break;
    case -1610608625: break;
    case -1610608624: break;
    case -1610604543: break;
    case -1610604542: break;
    case -1610604541: break;
    case -1610604540: break;
    case -1610600447: break;
    case -1610600446: break;
    case -1610600445: break;
    case -1610600444: break;
    case -1342173183: break;
    case -1342173182: break;
    case 500: break;
    case 600: break;
    case 601: break;
    case 700: break;
    // Only codes not listed above get here, logged in hex and decimal; for example a what of 255
    // logs "ACK Message = 0xff / 255".
    default:
      Log.e(LensCommandQueue.TAG, "ACK Message = 0x" + Integer.toHexString(message.what) + " / " + message.what);
      break;
    }
    // Acts on a small subset of codes; codes with no case here still reach the current action
    // below.
    switch (message.what)
    {
    // These three codes share one step: cancelling the queue's pending timeout.
    case -2147479552:
    case -2147479544:
    case -2147479543:
      LensCommandQueue.cancelTimeout(queue);
      break;
    // Nothing happens here unless StorageSpaceChecker reports free space.
    case -1879048169:
      if (StorageSpaceChecker.hasFreeSpace(true))
      {
        queue.listener.onCaptureStart();
        // The listener hears about the capture start even while a command runs, but the new
        // sequence is queued and started only when no command is current. The order is a capture
        // retry, then the measurement actions from queueMeasurement, then a StateAction, with
        // processNext starting the first.
        if (queue.currentCommand == null)
        {
          queue.commandQueue.add(new CaptureRetryAction());
          queue.queueMeasurement();
          queue.commandQueue.add(new StateAction(queue.listener));
          queue.processNext();
          pulseWakeLock();
        }
      }
      break;
    case -1610611711:
    {
      // The battery view and the distance are updated before the device status is read and the
      // follow-up actions are queued.
      LensCommandQueue.cancelTimeout(queue);
      LensCommandQueue.stopCapture(queue);
      // The status is read after the timeout is cancelled and the capture stopped.
      Aof_DeviceStatus status = queue.camManager.Aof_CameraGetDSCStatus();
      // With one or zero captures left, for example CaptureNumber 1, the message "1 capture
      // left..." is logged and measurement actions are queued. Because this happens before the
      // actions below are added, the measurement runs first.
      if (status.CaptureNumber <= 1L)
      {
        Log.i(LensCommandQueue.TAG, status.CaptureNumber + " capture left, transferring captures for safety");
        queue.queueMeasurement();
      }
      // Same capture-mode, zoom 2 and receiver sequence used when a session is reused, followed by
      // a PowerOffTimeoutAction(0). processNext then starts the chain.
      queue.commandQueue.add(new CaptureModeAction());
      queue.commandQueue.add(new ZoomAction(2));
      queue.commandQueue.add(new ReceiverAction(queue.callback));
      queue.commandQueue.add(new PowerOffTimeoutAction(0));
      queue.processNext();
      break;
    }
    // Stops the capture without queueing anything, then wakes the screen.
    case -1610610171:
      LensCommandQueue.stopCapture(queue);
      pulseWakeLock();
      break;
    case -1342173183:
    {
      // The device list is refreshed before AofCams is read, so the address comes from the latest
      // data.
      queue.camManager.Aof_CameraGetDSCDeviceDataList();
      // Media server address of the connected camera
      if (AofCamManager.AofCams != null) {
        queue.currentName = ("http://" + AofCamManager.AofCams.mServerAddr + ":" + AofCamManager.AofCams.mMediaPort);
      }
      break;
    }
    case -1342173182:
    {
      // Closes the media connection before clearing the name and telling the callback to pause.
      queue.closeMediaConnection();
      queue.currentName = null;
      queue.callback.onPause2();
      break;
    }
    case 500:
    {
      Log.w(LensCommandQueue.TAG, "Command execution timed out");
      // The queue handles the timeout itself; the current action still sees code 500 below.
      queue.onCommandTimeout();
      break;
    }
    default:
      break;
    }
    // Read after the switches, so it reflects any change their branches made to currentCommand.
    // With no current command the message ends here.
    Action action = queue.currentCommand;
    if (action != null) {
      // The action turns the raw code into a result, and dispatchResult applies that result to the
      // queue.
      LensCommandQueue.dispatchResult(queue, action.handleEvent(queue, queue.camManager, message.what));
    }
  }
}
