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

/**
 * Handles acknowledgement codes for a LensCommandQueue. Unknown codes are logged, a few codes are
 * acted on here, and then every code goes to the queue's current action.
 */
public final class WakeLockHandler
  extends WeakHandler
{
  // Full wake lock that also wakes the device and keeps the screen on for a while after release
  private final PowerManager.WakeLock wakeLock = ((PowerManager)IrisApplication.getAppContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, LensCommandQueue.TAG);
  
  public WakeLockHandler(LensCommandQueue queue)
  {
    super(queue);
  }
  
  /**
   * Acquires and releases in one step, so this only wakes the device and never leaves the lock
   * held.
   */
  private void pulseWakeLock()
  {
    wakeLock.acquire();
    wakeLock.release();
  }
  
  @Override
  public final void handleMessage(Message message, Object object)
  {
    LensCommandQueue queue = (LensCommandQueue)object;
    // Known acknowledgement codes are listed so that only unexpected ones are logged
    switch (message.what)
    {
    case -2147479552: { String tag = LensCommandQueue.TAG; break; }
    case -2147479547: { String tag = LensCommandQueue.TAG; break; }
    case -2147479546: { String tag = LensCommandQueue.TAG; break; }
    case -2147479545: { String tag = LensCommandQueue.TAG; break; }
    case -2147479544: { String tag = LensCommandQueue.TAG; break; }
    case -2147479543: { String tag = LensCommandQueue.TAG; break; }
    case -2147479542: { String tag = LensCommandQueue.TAG; break; }
    case -2147479541:
    {
      String tag = LensCommandQueue.TAG;
      new StringBuilder("ACK_DSC_STATUS_CAPTURE_NUMBEROFSHOTS estimated ").append(((LensCommandQueue)getParent()).camManager.Aof_CameraGetCapNum());
      break;
    }
    case -2147479540: { String tag = LensCommandQueue.TAG; break; }
    case -2147479539: { String tag = LensCommandQueue.TAG; break; }
    case -2147479538: { String tag = LensCommandQueue.TAG; break; }
    case -2147479537: { String tag = LensCommandQueue.TAG; break; }
    case -2147479536: { String tag = LensCommandQueue.TAG; break; }
    case -2147479535: { String tag = LensCommandQueue.TAG; break; }
    case -2147479534: { String tag = LensCommandQueue.TAG; break; }
    case -2147479533: { String tag = LensCommandQueue.TAG; break; }
    case -2147475455: { String tag = LensCommandQueue.TAG; break; }
    case -2147475454: { String tag = LensCommandQueue.TAG; break; }
    case -2147475453: { String tag = LensCommandQueue.TAG; break; }
    case -2147475452: { String tag = LensCommandQueue.TAG; break; }
    case -1879048191: { String tag = LensCommandQueue.TAG; break; }
    case -1879048190: { String tag = LensCommandQueue.TAG; break; }
    case -1879048189: { String tag = LensCommandQueue.TAG; break; }
    case -1879048188: { String tag = LensCommandQueue.TAG; break; }
    case -1879048187: { String tag = LensCommandQueue.TAG; break; }
    case -1879048186: { String tag = LensCommandQueue.TAG; break; }
    case -1879048185: { String tag = LensCommandQueue.TAG; break; }
    case -1879048184: { String tag = LensCommandQueue.TAG; break; }
    case -1879048183: { String tag = LensCommandQueue.TAG; break; }
    case -1879048182: { String tag = LensCommandQueue.TAG; break; }
    case -1879048181: { String tag = LensCommandQueue.TAG; break; }
    case -1879048180: { String tag = LensCommandQueue.TAG; break; }
    case -1879048179: { String tag = LensCommandQueue.TAG; break; }
    case -1879048178: { String tag = LensCommandQueue.TAG; break; }
    case -1879048177: { String tag = LensCommandQueue.TAG; break; }
    case -1879048176: { String tag = LensCommandQueue.TAG; break; }
    case -1879048175: { String tag = LensCommandQueue.TAG; break; }
    case -1879048174: { String tag = LensCommandQueue.TAG; break; }
    case -1879048173: { String tag = LensCommandQueue.TAG; break; }
    case -1879048172: { String tag = LensCommandQueue.TAG; break; }
    case -1879048171: { String tag = LensCommandQueue.TAG; break; }
    case -1879048170: { String tag = LensCommandQueue.TAG; break; }
    case -1879048169: { String tag = LensCommandQueue.TAG; break; }
    case -1879048168: { String tag = LensCommandQueue.TAG; break; }
    case -1879048167: { String tag = LensCommandQueue.TAG; break; }
    case -1879048166: { String tag = LensCommandQueue.TAG; break; }
    case -1879048165: { String tag = LensCommandQueue.TAG; break; }
    case -1879048164: { String tag = LensCommandQueue.TAG; break; }
    case -1879048163: { String tag = LensCommandQueue.TAG; break; }
    case -1879048162: { String tag = LensCommandQueue.TAG; break; }
    case -1879048161: { String tag = LensCommandQueue.TAG; break; }
    case -1879048160: { String tag = LensCommandQueue.TAG; break; }
    case -1879048159: { String tag = LensCommandQueue.TAG; break; }
    case -1879048158: { String tag = LensCommandQueue.TAG; break; }
    case -1879048157: { String tag = LensCommandQueue.TAG; break; }
    case -1879048156: { String tag = LensCommandQueue.TAG; break; }
    case -1879048155: { String tag = LensCommandQueue.TAG; break; }
    case -1879044095: { String tag = LensCommandQueue.TAG; break; }
    case -1879039999: { String tag = LensCommandQueue.TAG; break; }
    case -1879039998: { String tag = LensCommandQueue.TAG; break; }
    case -1879039997: { String tag = LensCommandQueue.TAG; break; }
    case -1879035903: { String tag = LensCommandQueue.TAG; break; }
    case -1879035902: { String tag = LensCommandQueue.TAG; break; }
    case -1879035901: { String tag = LensCommandQueue.TAG; break; }
    case -1610612735: { String tag = LensCommandQueue.TAG; break; }
    case -1610612734: { String tag = LensCommandQueue.TAG; break; }
    case -1610612733: { String tag = LensCommandQueue.TAG; break; }
    case -1610612732: { String tag = LensCommandQueue.TAG; break; }
    case -1610612731: { String tag = LensCommandQueue.TAG; break; }
    case -1610612730: { String tag = LensCommandQueue.TAG; break; }
    case -1610612729: { String tag = LensCommandQueue.TAG; break; }
    case -1610612479: { String tag = LensCommandQueue.TAG; break; }
    case -1610612478: { String tag = LensCommandQueue.TAG; break; }
    case -1610612477: { String tag = LensCommandQueue.TAG; break; }
    case -1610612476: { String tag = LensCommandQueue.TAG; break; }
    case -1610612223: { String tag = LensCommandQueue.TAG; break; }
    case -1610612222: { String tag = LensCommandQueue.TAG; break; }
    case -1610612221: { String tag = LensCommandQueue.TAG; break; }
    case -1610612220: { String tag = LensCommandQueue.TAG; break; }
    case -1610611967: { String tag = LensCommandQueue.TAG; break; }
    case -1610611966: { String tag = LensCommandQueue.TAG; break; }
    case -1610611965: { String tag = LensCommandQueue.TAG; break; }
    case -1610611964: { String tag = LensCommandQueue.TAG; break; }
    case -1610611711: { String tag = LensCommandQueue.TAG; break; }
    case -1610611710: { String tag = LensCommandQueue.TAG; break; }
    case -1610611709: { String tag = LensCommandQueue.TAG; break; }
    case -1610611708: { String tag = LensCommandQueue.TAG; break; }
    case -1610611455: { String tag = LensCommandQueue.TAG; break; }
    case -1610611454: { String tag = LensCommandQueue.TAG; break; }
    case -1610611453: { String tag = LensCommandQueue.TAG; break; }
    case -1610611452: { String tag = LensCommandQueue.TAG; break; }
    case -1610611451: { String tag = LensCommandQueue.TAG; break; }
    case -1610611450: { String tag = LensCommandQueue.TAG; break; }
    case -1610611449: { String tag = LensCommandQueue.TAG; break; }
    case -1610611448: { String tag = LensCommandQueue.TAG; break; }
    case -1610611199: { String tag = LensCommandQueue.TAG; break; }
    case -1610611198: { String tag = LensCommandQueue.TAG; break; }
    case -1610611197: { String tag = LensCommandQueue.TAG; break; }
    case -1610611196: { String tag = LensCommandQueue.TAG; break; }
    case -1610611195: { String tag = LensCommandQueue.TAG; break; }
    case -1610611194: { String tag = LensCommandQueue.TAG; break; }
    case -1610611193: { String tag = LensCommandQueue.TAG; break; }
    case -1610611192: { String tag = LensCommandQueue.TAG; break; }
    case -1610610943: { String tag = LensCommandQueue.TAG; break; }
    case -1610610942: { String tag = LensCommandQueue.TAG; break; }
    case -1610610941: { String tag = LensCommandQueue.TAG; break; }
    case -1610610940: { String tag = LensCommandQueue.TAG; break; }
    case -1610610687: { String tag = LensCommandQueue.TAG; break; }
    case -1610610686: { String tag = LensCommandQueue.TAG; break; }
    case -1610610685: { String tag = LensCommandQueue.TAG; break; }
    case -1610610431: { String tag = LensCommandQueue.TAG; break; }
    case -1610610430: { String tag = LensCommandQueue.TAG; break; }
    case -1610610429: { String tag = LensCommandQueue.TAG; break; }
    case -1610610428: { String tag = LensCommandQueue.TAG; break; }
    case -1610610427: { String tag = LensCommandQueue.TAG; break; }
    case -1610610426: { String tag = LensCommandQueue.TAG; break; }
    case -1610610425: { String tag = LensCommandQueue.TAG; break; }
    case -1610610424: { String tag = LensCommandQueue.TAG; break; }
    case -1610610176: { String tag = LensCommandQueue.TAG; break; }
    case -1610610175: { String tag = LensCommandQueue.TAG; break; }
    case -1610610174: { String tag = LensCommandQueue.TAG; break; }
    case -1610610173: { String tag = LensCommandQueue.TAG; break; }
    case -1610610172: { String tag = LensCommandQueue.TAG; break; }
    case -1610610171: { String tag = LensCommandQueue.TAG; break; }
    case -1610610170: { String tag = LensCommandQueue.TAG; break; }
    case -1610610169: { String tag = LensCommandQueue.TAG; break; }
    case -1610610168: { String tag = LensCommandQueue.TAG; break; }
    case -1610610167: { String tag = LensCommandQueue.TAG; break; }
    case -1610610166: { String tag = LensCommandQueue.TAG; break; }
    case -1610610165: { String tag = LensCommandQueue.TAG; break; }
    case -1610610164: { String tag = LensCommandQueue.TAG; break; }
    case -1610610163: { String tag = LensCommandQueue.TAG; break; }
    case -1610610162: { String tag = LensCommandQueue.TAG; break; }
    case -1610610161: { String tag = LensCommandQueue.TAG; break; }
    case -1610610160: { String tag = LensCommandQueue.TAG; break; }
    case -1610610159: { String tag = LensCommandQueue.TAG; break; }
    case -1610610158: { String tag = LensCommandQueue.TAG; break; }
    case -1610610157: { String tag = LensCommandQueue.TAG; break; }
    case -1610610156: { String tag = LensCommandQueue.TAG; break; }
    case -1610610155: { String tag = LensCommandQueue.TAG; break; }
    case -1610610154: { String tag = LensCommandQueue.TAG; break; }
    case -1610610153: { String tag = LensCommandQueue.TAG; break; }
    case -1610610152: { String tag = LensCommandQueue.TAG; break; }
    case -1610610151: { String tag = LensCommandQueue.TAG; break; }
    case -1610610150: { String tag = LensCommandQueue.TAG; break; }
    case -1610610149: { String tag = LensCommandQueue.TAG; break; }
    case -1610610148: { String tag = LensCommandQueue.TAG; break; }
    case -1610610147: { String tag = LensCommandQueue.TAG; break; }
    case -1610610146: { String tag = LensCommandQueue.TAG; break; }
    case -1610609919: { String tag = LensCommandQueue.TAG; break; }
    case -1610609918: { String tag = LensCommandQueue.TAG; break; }
    case -1610609917: { String tag = LensCommandQueue.TAG; break; }
    case -1610609916: { String tag = LensCommandQueue.TAG; break; }
    case -1610609663: { String tag = LensCommandQueue.TAG; break; }
    case -1610609662: { String tag = LensCommandQueue.TAG; break; }
    case -1610609661: { String tag = LensCommandQueue.TAG; break; }
    case -1610609660: { String tag = LensCommandQueue.TAG; break; }
    case -1610609406: { String tag = LensCommandQueue.TAG; break; }
    case -1610609405: { String tag = LensCommandQueue.TAG; break; }
    case -1610609151: { String tag = LensCommandQueue.TAG; break; }
    case -1610609150: { String tag = LensCommandQueue.TAG; break; }
    case -1610609149: { String tag = LensCommandQueue.TAG; break; }
    case -1610609146: { String tag = LensCommandQueue.TAG; break; }
    case -1610609145: { String tag = LensCommandQueue.TAG; break; }
    case -1610609144: { String tag = LensCommandQueue.TAG; break; }
    case -1610608895: { String tag = LensCommandQueue.TAG; break; }
    case -1610608894: { String tag = LensCommandQueue.TAG; break; }
    case -1610608893: { String tag = LensCommandQueue.TAG; break; }
    case -1610608892: { String tag = LensCommandQueue.TAG; break; }
    case -1610608891: { String tag = LensCommandQueue.TAG; break; }
    case -1610608639: { String tag = LensCommandQueue.TAG; break; }
    case -1610608638: { String tag = LensCommandQueue.TAG; break; }
    case -1610608637: { String tag = LensCommandQueue.TAG; break; }
    case -1610608636: { String tag = LensCommandQueue.TAG; break; }
    case -1610608635: { String tag = LensCommandQueue.TAG; break; }
    case -1610608634: { String tag = LensCommandQueue.TAG; break; }
    case -1610608633: { String tag = LensCommandQueue.TAG; break; }
    case -1610608632: { String tag = LensCommandQueue.TAG; break; }
    case -1610608631: { String tag = LensCommandQueue.TAG; break; }
    case -1610608630: { String tag = LensCommandQueue.TAG; break; }
    case -1610608629: { String tag = LensCommandQueue.TAG; break; }
    case -1610608628: { String tag = LensCommandQueue.TAG; break; }
    case -1610608627: { String tag = LensCommandQueue.TAG; break; }
    case -1610608626: { String tag = LensCommandQueue.TAG; break; }
    case -1610608625: { String tag = LensCommandQueue.TAG; break; }
    case -1610608624: { String tag = LensCommandQueue.TAG; break; }
    case -1610604543: { String tag = LensCommandQueue.TAG; break; }
    case -1610604542: { String tag = LensCommandQueue.TAG; break; }
    case -1610604541: { String tag = LensCommandQueue.TAG; break; }
    case -1610604540: { String tag = LensCommandQueue.TAG; break; }
    case -1610600447: { String tag = LensCommandQueue.TAG; break; }
    case -1610600446: { String tag = LensCommandQueue.TAG; break; }
    case -1610600445: { String tag = LensCommandQueue.TAG; break; }
    case -1610600444: { String tag = LensCommandQueue.TAG; break; }
    case -1342173183: { String tag = LensCommandQueue.TAG; break; }
    case -1342173182: { String tag = LensCommandQueue.TAG; break; }
    case 500: { String tag = LensCommandQueue.TAG; break; }
    case 600: { String tag = LensCommandQueue.TAG; break; }
    case 601: { String tag = LensCommandQueue.TAG; break; }
    case 700: { String tag = LensCommandQueue.TAG; break; }
    // A code acted on in the second switch should also have a case above, or every arrival of it
    // is logged as an error.
    default:
      // The code is logged in hex and decimal, so -1 logs "0xffffffff / -1".
      Log.e(LensCommandQueue.TAG, "ACK Message = 0x" + Integer.toHexString(message.what) + " / " + message.what);
      break;
    }
    // These codes need handling whatever action is running. The current action still receives the
    // same code after this switch.
    switch (message.what)
    {
    case -2147479552:
    case -2147479544:
    case -2147479543:
      LensCommandQueue.cancelTimeout(queue);
      break;
    // If there is no free space, nothing happens, not even onCaptureStart.
    case -1879048169:
      if (StorageSpaceChecker.hasFreeSpace(true))
      {
        // The listener is told the capture started even when a command is running. In that case
        // nothing is queued.
        queue.listener.onCaptureStart();
        // New work is queued only when the queue is idle, so a command in progress is never
        // interleaved with this sequence.
        if (queue.currentCommand == null)
        {
          // Order matters: retry, then measurement, then state. processNext is called only after
          // all three are queued.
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
      Aof_DeviceStatus status = queue.camManager.Aof_CameraGetDSCStatus();
      // A count of 0 or below also triggers the transfer. The measurement is queued before the
      // mode, zoom and receiver actions, so it runs first.
      if (status.CaptureNumber <= 1L)
      {
        Log.i(LensCommandQueue.TAG, status.CaptureNumber + " capture left, transferring captures for safety");
        queue.queueMeasurement();
      }
      // These are the same three actions appended when DistanceSessionFactory reuses a session,
      // followed by a power-off timeout.
      queue.commandQueue.add(new CaptureModeAction());
      queue.commandQueue.add(new ZoomAction(2));
      queue.commandQueue.add(new ReceiverAction(queue.callback));
      queue.commandQueue.add(new PowerOffTimeoutAction(0));
      queue.processNext();
      break;
    }
    case -1610610171:
      LensCommandQueue.stopCapture(queue);
      pulseWakeLock();
      break;
    case -1342173183:
    {
      // The device data list is refreshed before AofCams is read. If AofCams is still null,
      // currentName keeps its previous value.
      queue.camManager.Aof_CameraGetDSCDeviceDataList();
      // Media server address of the connected camera
      if (AofCamManager.AofCams != null) {
        queue.currentName = ("http://" + AofCamManager.AofCams.mServerAddr + ":" + AofCamManager.AofCams.mMediaPort);
      }
      break;
    }
    case -1342173182:
    {
      // The connection is closed and the name cleared before the callback runs, so the callback
      // already sees currentName as null.
      queue.closeMediaConnection();
      queue.currentName = null;
      queue.callback.onPause2();
      break;
    }
    case 500:
    {
      Log.w(LensCommandQueue.TAG, "Command execution timed out");
      queue.onCommandTimeout();
      break;
    }
    default:
      break;
    }
    // currentCommand is read only after both switches. Any change the cases above make to it
    // decides which action sees this message.
    Action action = queue.currentCommand;
    if (action != null) {
      // With no current command, the code is handled only by the switches above.
      LensCommandQueue.dispatchResult(queue, action.handleEvent(queue, queue.camManager, message.what));
    }
  }
}
