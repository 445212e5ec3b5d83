package com.lorrirex.android.tts;

import com.tallavia.prodigi.common.tts.TtsMessage;

public class acattsandroid {
	/**
	 * Class used for implementing low level audio callback(samples callback)
	 * 
	 * @see com.lorrirex.android.tts.acattsandroid.INativeCallbacks#samplesCallback(short[],
	 *      long)
	 * @see AudioSamplesListener
	 */
	public interface INativeCallbacks {
		void samplesCallback(short[] audio_buffer, long lengthread);

		long eventsCallback(long msg, long lParam1, long lParam2, long lParam3,
				long lParam4);
	}

	/**
	 * Class used for implementing low level call backs(Event callback)
	 * 
	 */
	public interface ITtsEventsCallback {

		public static final int EVENT_TEXT_START = 0;
		public static final int EVENT_TEXT_END = 1;
		public static final int EVENT_WORD_POS = 2;
		public static final int EVENT_VISEME_POS = 3;
		public static final int EVENT_ABORT = 4;
		public static final int EVENT_AUDIO_START = 6;
		public static final int EVENT_AUDIO_END = 7;

		void ttsevents(long msg, long lParam1, long lParam2, long lParam3,
				long lParam4);
	}

	public void setNativeCallbacks(INativeCallbacks cbNativeCallbacks)
	{
		mNativeCallbacks = cbNativeCallbacks;
	}
	
	private INativeCallbacks mNativeCallbacks = null;

	/**
	 * Forwards to the listener set by setNativeCallbacks. With none set, mNativeCallbacks is null
	 * and this throws NullPointerException.
	 */
	private void samplesCallback(short[] audio_buffer, long lengthread) {
		mNativeCallbacks.samplesCallback(audio_buffer, lengthread);
	}

	/**
	 * Same rule as samplesCallback: setNativeCallbacks must be called first. The listener's return
	 * value is passed back unchanged.
	 */
	private long eventsCallback(long msg, long lParam1, long lParam2,
			long lParam3, long lParam4) {
		return mNativeCallbacks.eventsCallback(msg, lParam1, lParam2, lParam3, lParam4);
	}

	// TTS Library functions
	native int nInitCallbacks();

	native int nSetLicense(long idpart1, long idpart2, String keypart);

	native int nLoadVoice(String filename);

	native int nSpeak(String textToSpeak);

	native String nGetLanguage();

	native int nQueueText(String textToSpeak);

	native int nSetSpeechRate(float speed);

	native int nGetSpeechRate();

	native int nGetAudioBufferSize();

	native int nGetLastError();

	native void nSetLog(boolean enable);

	native String nGetVersion();

	native int nShutdown();

	native int nIsSpeaking();

	native int nGetShape();

	native int nSetShape(float Shape);

	native String nGetVoiceInfo(String filename, String info_keyword);

	native int nIsPaused();

	native int nPause();

	native int nResume();

	native int nStop();

	native int nGetTextIndex();

	native int nSetTTSSetting(String settingName, float settingValue);
	
	native int nSpeakToFile(String path_to_file, String content_text);
	
	native String nGetVoiceText(String text);
	
	native String nGetPhonetic(String text);

	/**
	 * Prefixes the message text with engine markers and, as a side effect, stores the prefix
	 * length in ttsmessage.textStart.
	 */
	public static String generateTextForAcapela(TtsMessage ttsmessage) {

		String pauseMarker = "";
		if (ttsmessage.spell) {
			pauseMarker = "\\RmS=" + "1" + "\\" + " ";
		} else {
			pauseMarker = "\\RmS=" + "0" + "\\" + " ";
		}

		// only add a pause marker if the verbosity level is present

		if (ttsmessage.verbosity > 0)
			pauseMarker += "\\Pau=" + ttsmessage.verbosity + "\\" + " ";

		// textStart tells where the text actually starts
		ttsmessage.textStart = pauseMarker.length(); 
		// Example: spell true and verbosity 3 give the prefix \RmS=1\ \Pau=3\ of 16 characters, so
		// textStart is 16; with verbosity 0 it is 8.
		pauseMarker += ttsmessage.messageText;
		return pauseMarker;
	}


}
