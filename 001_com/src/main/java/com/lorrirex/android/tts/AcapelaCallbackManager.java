/*
 * Passes speech-engine progress on to the listener of the current TtsMessage and to an optional
 * service callback. setMessage installs the message and marks reading as in progress. textStart
 * then lifts the start block and resets the word offset, after which wordPos and audioEnd forward
 * word positions and completion. audioEnd also clears the message and the speaking flag before
 * notifying serviceCallback. blockAllCallbacksUntilStart silences wordPos and audioEnd until the
 * next textStart, while textStart and abort are not gated by it. A RemoteException from the
 * listener is printed and swallowed, so a failed delivery does not stop the bookkeeping that
 * follows it.
 */
package com.lorrirex.android.tts;

import android.os.RemoteException;

import com.tallavia.prodigi.common.tts.TtsMessage;
import com.tallavia.prodigi.common.tts.service.SpeechServiceCallback;

public class AcapelaCallbackManager
{
    private static final String TAG = AcapelaCallbackManager.class.getName();
    private final SpeechServiceCallback serviceCallback;
    /**
     * Set to true by setMessage and cleared only by an unblocked audioEnd; isReadingInProgress
     * reports it.
     */
    private boolean speaking;
    /**
     * Set by blockAllCallbacksUntilStart and cleared only in textStart; while it is set, wordPos
     * and audioEnd return without doing anything, so events that arrive before the next start are
     * dropped.
     */
    private boolean blockAllCallbacksUntilStart;
    private TtsMessage message;
    /**
     * Holds the last reported word offset, relative to message.textStart; it is reset to 0 on each
     * textStart.
     */
    private int lastWordOffset = 0;

    public AcapelaCallbackManager(SpeechServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    public void textStart(long textSize)
    {
        blockAllCallbacksUntilStart = false;
        lastWordOffset = 0;

        // textStart notifies even while blocked, since textStart is the call that lifts the block.
        if (TtsMessage.isDeliverable(message)) {
            try {
                message.listener.onStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void textEnd(int lastEventValue) {
    }

    public void wordPos(int wordOffset, int wordLength, int syllableSampleRank) {
        if (!blockAllCallbacksUntilStart) {
            if (message != null) {
                // Offsets are shifted back by message.textStart, so offset 12 with textStart 5
                // reports 7. Words before that point give a negative result and are skipped
                // without updating lastWordOffset.
                wordOffset -= message.textStart;
                if (wordOffset < 0) return;
            }

            lastWordOffset = wordOffset;
            if (TtsMessage.isDeliverable(message)) {
                try {
                    message.listener.onWord(wordOffset, wordLength);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void audioEnd(int audioOffset, int samplesCount, int dynamicDelay, int staticDelay) {
        if (!blockAllCallbacksUntilStart) {
            if (TtsMessage.isDeliverable(message)) {
                try {
                    message.listener.onDone(message.id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // After this, getMessage returns null until setMessage is called again.
            message = null;
            speaking = false;
            if (serviceCallback != null) serviceCallback.onSpeakingFinished();
        }
    }


    /**
     * Unlike audioEnd, abort leaves message and speaking unchanged and ignores the start block.
     */
    public void abort() {
        if (TtsMessage.isDeliverable(message)) {
            try {
                message.listener.onAbort(message.id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMessage(TtsMessage m) {
        message = m;
        speaking = true;
    }

    public boolean isReadingInProgress() {
        return speaking;
    }

    public TtsMessage getMessage() {
        return message;
    }

    public void blockAllCallbacksUntilStart() {
        blockAllCallbacksUntilStart = true;
    }

    public int getLastWordOffset() {
        return lastWordOffset;
    }

}
