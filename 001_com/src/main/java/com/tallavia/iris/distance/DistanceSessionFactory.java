/*
 * Hands out a LensCommandQueue, preferring the one parked in ShutdownAction.distance over building
 * a new one. Under a lock on ShutdownAction.class the parked queue is taken and the field cleared.
 * The queue is then rebound to the new listener, callbacks and battery view and given
 * capture-mode, zoom and receiver actions. With nothing parked, a fresh queue is constructed
 * instead.
 */
package com.tallavia.iris.distance;

import com.tallavia.iris.distance.action.Action;
import com.tallavia.iris.distance.action.CaptureModeAction;
import com.tallavia.iris.distance.action.ReceiverAction;
import com.tallavia.iris.distance.action.ShutdownAction;
import com.tallavia.iris.distance.action.ZoomAction;
import com.tallavia.prodigi.common.view.BatteryView;

public class DistanceSessionFactory
{
  public static LensCommandQueue obtain(PreviewListener listener, ViewCallbacks callback, BatteryView keyListener)
  {
    LensCommandQueue queue;
    synchronized (ShutdownAction.class)
    {
      // Reuse the session left over by a pending shutdown, if any
      queue = ShutdownAction.distance;
      if (queue != null)
      {
        DistanceSessionFactory.class.getName();
        // Cleared while the lock is still held, so two callers cannot both take the same parked
        // queue.
        ShutdownAction.distance = null;
        queue.listener = listener;
        queue.callback = callback;
        queue.batteryMonitor = keyListener;
        Action[] actions = { new CaptureModeAction(), new ZoomAction(2), new ReceiverAction(callback) };
        // Adds the three actions in array order, so capture mode is set before zoom and the
        // receiver.
        for (int i = 0; i < 3; i++)
        {
          queue.commandQueue.add(actions[i]);
        }
        return queue;
      }
    }
    DistanceSessionFactory.class.getName();
    queue = new LensCommandQueue(listener, callback, keyListener);
    return queue;
  }
}
