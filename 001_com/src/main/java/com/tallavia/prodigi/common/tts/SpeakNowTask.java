/*
 * A queued speakNow request. It stores the text, spell flag and verbosity until the service binds,
 * then sends them with verbosity lowered by one, so a verbosity of 1 arrives as 0.
 */
package com.tallavia.prodigi.common.tts;

import android.os.RemoteException;

final class SpeakNowTask extends PendingAction {
    final QueuedVerbosityClient owner;
    final String text;
    final boolean spell;
    final int verbosity;

    SpeakNowTask(final QueuedVerbosityClient owner, String text, boolean spell, int verbosity) {
        super(owner, (byte) 0);
        this.owner = owner;
        this.text = text;
        this.spell = spell;
        this.verbosity = verbosity;
    }

    @Override
    protected final void execute() throws RemoteException {
        this.owner.service.speakNow(this.text, this.spell, this.verbosity - 1);
    }
}
