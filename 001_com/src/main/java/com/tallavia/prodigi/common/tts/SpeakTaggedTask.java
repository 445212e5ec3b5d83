/*
 * A queued speakTagged request. It keeps the text, spell flag, verbosity and tag until a service
 * is bound, then replays them, subtracting one from verbosity exactly as the direct call path
 * does.
 */
package com.tallavia.prodigi.common.tts;

import android.os.RemoteException;

final class SpeakTaggedTask extends PendingAction {
    final QueuedVerbosityClient owner;
    final String text;
    final boolean spell;
    final int verbosity;
    final String tag;

    SpeakTaggedTask(final QueuedVerbosityClient owner, String text, boolean spell, int verbosity, String tag) {
        super(owner, (byte) 0);
        this.owner = owner;
        this.text = text;
        this.spell = spell;
        this.verbosity = verbosity;
        this.tag = tag;
    }

    @Override
    protected final void execute() throws RemoteException {
        this.owner.service.speakTagged(this.text, this.spell, this.verbosity - 1, this.tag);
    }
}
