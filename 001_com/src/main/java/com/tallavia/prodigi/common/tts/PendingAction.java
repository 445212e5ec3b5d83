/*
 * Base class for requests that are queued until the service binds. Its run method wraps each
 * subclass's execute, so a failed remote call is printed instead of being thrown into the loop
 * that drains the queue.
 */
package com.tallavia.prodigi.common.tts;

import android.os.RemoteException;

abstract class PendingAction implements Runnable {

    final QueuedVerbosityClient owner;

    private PendingAction(QueuedVerbosityClient owner) {
        super();
        this.owner = owner;
    }

    PendingAction(QueuedVerbosityClient owner, byte ignored) {
        this(owner);
    }

    @Override
    public final void run() {

        try {
            this.execute();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected abstract void execute() throws RemoteException;
}
