package com.tallavia.iris.reading;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.ReadSpeedPreference;
import com.tallavia.iris.tts.TtsCallback;
import com.tallavia.iris.tts.TtsDispatcher;
import com.tallavia.iris.tts.TtsQueue;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.tts.ConnectionListener;
import com.tallavia.prodigi.common.tts.TtsServiceConnection;

/**
 * Base of the reading modes that speak through the TTS; provides the TTS
 * methods shared with the reading states.
 */
public abstract class ReadingEngine extends ReadingMode implements TtsCallback,
		ConnectionListener {
	private final String tag;

	public ReadingEngine() {
		tag = ReadingEngine.class.getName();
		speaking = false;
		// -1 means the TTS has not reported a word range yet.
		wordStart = -1;
		wordEnd = -1;
		// The queue is built first because the dispatcher takes it.
		ttsQueue = new TtsQueue(this);
		ttsDispatcher = new TtsDispatcher(ttsQueue, this);
	}

	@Override
	public void onConnected() {
		// Nothing to do here
	}

	/**
	 * True only while marked as speaking and the queue is not busy.
	 */
	public final boolean releaseWakeLock() {
		return speaking && !ttsQueue.isBusy();
	}

	// === TTS-related methods, shared with reading modes

	protected boolean speaking;
	protected int wordStart;
	protected int wordEnd;

	/**
	 * Stops the TTS and clears any pending TTS request.
	 */
	public final void stopSpeaking() {
		// The flag is cleared before the queue and dispatcher are stopped.
		speaking = false;
		ttsQueue.clear();
		ttsDispatcher.stop();
	}

	/**
	 * Halts the TTS, without clearing pending requests.
	 */
	public final void halt() {
		// Unlike stopSpeaking, the queue is left as it is.
		speaking = false;
		ttsDispatcher.halt();
	}

	public final void unbindTts() {
		// The queue is the TTS service connection; its listener is cleared before unbinding so it
		// no longer notifies this engine.
		TtsServiceConnection connection = ttsQueue;
		connection.listener = null;
		CommonApplication.getAppContext().unbindService(connection);
	}

	/**
	 * Send text to be spoken to the TTS.
	 */
	protected final void speak(String text, int readSpeed,
			boolean timeStretchEnabled, boolean isWord) {
		speaking = true;
		// The flag reaches the dispatcher as a volume percentage: 100 when set, 0 otherwise.
		int volumePercent = timeStretchEnabled ? 100 : 0;
		ttsDispatcher.speak(text, readSpeed, volumePercent,
				isWord);
	}

	/** Increases the read speed. */
	protected final boolean speedUp() {
		int speed = AppSettings.getInstance().readSpeed.speedIndex;
		// Both the current speed and the next faster one are passed to the queue, as rates.
		return ttsQueue.changeSpeed(ReadSpeedPreference.toPercent(speed),
				ReadSpeedPreference.toPercent(AppSettings.getInstance().readSpeed.getFaster(speed, false)));
	}

	/** Decreases the read speed. */
	protected final boolean speedDown() {
		ReadSpeedPreference readSpeed = AppSettings.getInstance().readSpeed;
		int speed = readSpeed.speedIndex;
		return ttsQueue.changeSpeed(ReadSpeedPreference.toPercent(speed),
				ReadSpeedPreference.toPercent(readSpeed.getSlower(speed, false)));
	}

	/**
	 * Tries to speak again unless the TTS queue is busy.
	 */
	protected void retrySpeech() {
		// A retry is only made when no queued request is in progress.
		if (!ttsQueue.isBusy()) {
			ttsDispatcher.speaker.retry();
		}
	}

	/**
	 * Plays a short beep sound.
	 */
	protected static void playBeep() {
		BeepPlayer.getInstance().play(BeepType.BEEP);
	}

	@Override
	public void setWordRange(long startWord, long endWord, long startOffset,
			long endOffset) {
		// The long values are cast to int, so values outside the int range wrap; the offsets are
		// ignored.
		wordStart = (int) startWord;
		wordEnd = (int) endWord;
	}

	private final TtsQueue ttsQueue;
	private final TtsDispatcher ttsDispatcher;
}
