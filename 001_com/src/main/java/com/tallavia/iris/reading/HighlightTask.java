/*
 * Runnable holding a line index, character position and length; on the main thread it highlights
 * that word in the image view.
 */
package com.tallavia.iris.reading;

final class HighlightTask implements Runnable
{
	final TtsReadingMode tts;
	final int line;
	final int position;
	final int length;

	HighlightTask(TtsReadingMode tts, int line, int position, int length)
	{
		this.tts = tts;
		this.line = line;
		this.position = position;
		this.length = length;
	}
	
	@Override
	public final void run()
	{
		this.tts.imageView.highlightWord(this.line, this.position, this.length);
	}
}
