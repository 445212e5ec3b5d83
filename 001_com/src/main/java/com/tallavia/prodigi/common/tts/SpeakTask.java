/*
 * A queued speak request. It holds the arguments from a call made before binding and sends them
 * once the service exists, with verbosity minus one, so a verbosity of 2 is sent as 1.
 */
package com.tallavia.prodigi.common.tts;

import android.os.RemoteException;

final class SpeakTask extends PendingAction {
    final QueuedVerbosityClient owner;
    final String text;
    final boolean spell;
    final int verbosity;

    SpeakTask(final QueuedVerbosityClient owner, String text, boolean spell, int verbosity) {
        super(owner, (byte) 0);
        this.owner = owner;
        this.text = text;
        this.spell = spell;
        this.verbosity = verbosity;
    }

    @Override
    protected final void execute() throws RemoteException {
        this.owner.service.speak(this.text, this.spell, this.verbosity - 1);
    }
}
