/*
 * Connection callback for QueuedVerbosityClient. On the first non-null binder it stores the
 * service in the owner, replays the queued requests in order, then empties the queue. On
 * disconnect it clears the service and marks the owner for rebinding.
 */
package com.tallavia.prodigi.common.tts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tallavia.prodigi.common.tts.service.VerbosityServiceStub;

final class VerbosityServiceConnection implements ServiceConnection {

    final QueuedVerbosityClient owner;

    VerbosityServiceConnection(QueuedVerbosityClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {

        if (this.owner.service == null) {
            if (null != binder) {
                this.owner.service = VerbosityServiceStub.asInterface(binder);

                // The service is stored before this loop because each task calls through
                // owner.service; running the tasks earlier would meet a null service.
                for (Runnable r : this.owner.pendingActions)
                    r.run();

                this.owner.pendingActions.clear();

            } else {
                Log.e(QueuedVerbosityClient.logTag, "onServiceConnected -> binder is NULL");
            }

        } else {
            Log.w(QueuedVerbosityClient.logTag, "onServiceConnected -> double connection?");
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

        this.owner.service = null;
        this.owner.bound = true;
    }
}
