/*
 * Main-thread Runnable that clears the reading mode's word highlight and redraws the image view.
 */
package com.tallavia.iris.reading;

final class ClearHighlightTask implements Runnable
{
	final TtsReadingMode tts;

	ClearHighlightTask(TtsReadingMode tts)
	{
		this.tts = tts;
	}
	
	@Override
	public final void run()
	{
		this.tts.imageView.clearHighlight();
		this.tts.imageView.invalidate();
	}
}
