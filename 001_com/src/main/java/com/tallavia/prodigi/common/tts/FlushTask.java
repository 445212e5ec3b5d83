/*
 * A flush request that is queued while no service is bound, and later forwarded to the owner's
 * service as a flush call.
 */
package com.tallavia.prodigi.common.tts;

import android.os.RemoteException;

final class FlushTask extends PendingAction {
    final QueuedVerbosityClient owner;

    FlushTask(final QueuedVerbosityClient owner) {
        super(owner, (byte) 0);
        this.owner = owner;
    }

    @Override
    protected final void execute() throws RemoteException {
        this.owner.service.flush();
    }
}
