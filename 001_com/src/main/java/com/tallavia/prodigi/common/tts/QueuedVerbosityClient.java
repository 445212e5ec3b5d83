/*
 * Forwards speech, stop and flush requests to a bound verbosity service, and stores each request
 * as a task object while no service is held. VerbosityServiceConnection fills the shared service
 * field, then runs the queue in insertion order and clears it. Every speech call passes verbosity
 * minus one to the service, whether it is sent at once or replayed from the queue. A disconnect
 * nulls the service and sets bound, so the next queued request starts a new binding.
 */
package com.tallavia.prodigi.common.tts;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.tts.service.VerbosityService;

import java.util.LinkedList;
import java.util.Queue;

public class QueuedVerbosityClient implements VerbosityClient {

    static final String logTag = QueuedVerbosityClient.class.getName();

    /**
     * Holds requests made before the service arrives, in call order; the connection callback
     * drains and clears it.
     */
    final Queue<Runnable> pendingActions = new LinkedList<Runnable>();

    private final ServiceConnection connection = new VerbosityServiceConnection(this);
    VerbosityService service;
    /**
     * True only after a disconnect. It tells enqueue to bind again, and bind sets it back to false
     * before binding.
     */
    boolean bound;

    /**
     * Default Constructor, starts binding the service.
     */
    public QueuedVerbosityClient() {
        this.bind();
    }

    @Override
    public final void stop() {

        if (this.service == null) {
            this.enqueue(new StopTask(this));

        } else {
            try {
                this.service.stop();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isSpeaking() {
        // With no service yet this reports true, so callers see speech as in progress until a
        // binder arrives; a failed remote call also leaves it true.
        boolean retval = true;
        if (this.service == null) return retval;
        try {
            retval = this.service.isSpeaking();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return retval;
    }

    @Override
    public final void speak(String text, boolean spell, int verbosity) {

        if (this.service == null) {
            this.enqueue(new SpeakTask(this, text, spell, verbosity));

        } else {
            try {
                // The service counts verbosity one lower than the caller does: a caller's
                // verbosity 2 is sent as 1.
                this.service.speak(text, spell, verbosity - 1);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void speakTagged(String text, boolean spell, int verbosity, String tag) {

        if (this.service == null) {
            this.enqueue(new SpeakTaggedTask(this, text, spell, verbosity, tag));

        } else {
            try {
                this.service.speakTagged(text, spell, verbosity - 1, tag);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void speakNow(String text, boolean spell, int verbosity) {

        if (this.service == null) {
            this.enqueue(new SpeakNowTask(this, text, spell, verbosity));

        } else {

            try {
                this.service.speakNow(text, spell, verbosity - 1);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void speakNowTagged(String text, boolean spell, int verbosity, String tag) {

        if (this.service == null) {
            this.enqueue(new SpeakNowTaggedTask(this, text, spell, verbosity, tag));

        } else {

            try {
                this.service.speakNowTagged(text, spell, verbosity - 1, tag);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void flush() {

        if (this.service == null) {
            this.enqueue(new FlushTask(this));

        } else {

            try {
                this.service.flush();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void enqueue(PendingAction action) {

        this.pendingActions.add(action);

        // Rebinds only when a disconnect has set bound; before any disconnect, the binding started
        // by the constructor is relied on.
        if (this.bound) this.bind();
    }

    private void bind() {

        // Skipped when a service is already held, so repeated calls do not bind twice.
        if (this.service == null) {
            this.bound = false;

            Intent i = new Intent();
            i.setClassName("com.tallavia.iris.activity", "com.tallavia.iris.tts.service.TtsService");

            i.setAction("com.tallavia.iris.tts.service.TtsService.VERBOSITY_CLIENT");
            // The result only says whether binding could start. The service arrives later through
            // the connection callback, and on failure the queued requests simply stay queued.
            boolean ret = CommonApplication.getAppContext().bindService(i, this.connection, Context.BIND_AUTO_CREATE);

            if (!ret) Log.e(QueuedVerbosityClient.logTag, "bindToService failed");
        }
    }
}
