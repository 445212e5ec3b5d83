package com.lorrirex.android.tts;

/**
 * Interface used for implementing a listener for audio samples.
 * 
 */
interface AudioSamplesListener {
	/**
	 * This callback provides the samples and their number.
	 * 
	 * @param audio_buffer
	 *            generated samples
	 * @param lengthread
	 *            number of samples
	 */
	void samples(short[] audio_buffer, long lengthread);
}
