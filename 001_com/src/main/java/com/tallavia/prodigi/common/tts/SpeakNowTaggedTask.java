/*
 * A queued speakNowTagged request. It keeps the arguments given while no service was bound and
 * replays them once one is, lowering verbosity by one just as the direct call does: a queued
 * verbosity 3 reaches the service as 2.
 */
package com.tallavia.prodigi.common.tts;

import android.os.RemoteException;

final class SpeakNowTaggedTask extends PendingAction {
    final QueuedVerbosityClient owner;
    final String text;
    final boolean spell;
    final int verbosity;
    final String tag;

    SpeakNowTaggedTask(final QueuedVerbosityClient owner, String text, boolean spell, int verbosity, String tag) {
        super(owner, (byte) 0);
        this.owner = owner;
        this.text = text;
        this.spell = spell;
        this.verbosity = verbosity;
        this.tag = tag;
    }

    @Override
    protected final void execute() throws RemoteException {
        this.owner.service.speakNowTagged(this.text, this.spell, this.verbosity - 1, this.tag);
    }
}
