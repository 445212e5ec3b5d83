package com.tallavia.iris.controller;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.SpeechManager;

/**
 * Speaks the carousel screens: the screen's title with its current item when the screen comes up,
 * then each item that the carousel reaches. Silent from stop until the next start.
 */
public final class CarouselController {

	private boolean started;

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		stopSpeaking();
	}

	public void stopSpeaking() {
		SpeechManager.getInstance().stop();
	}

	public void speak(final CarouselItem item) {
		if (started) {
			AppInitializer.getInstance().announce(item.getTitle());
		}
	}

	public void announceItem(final CarouselItem item) {
		speak(item);
	}

	public void announce(final CarouselBaseActivity activity) {
		if (started) {
			final CarouselItem item = activity.getCurrentItem();
			final OcrMessage title = new OcrMessage(activity.getCarouselTitle());
			if (item == null) {
				AppInitializer.getInstance().announce(title);
			} else {
				AppInitializer.getInstance().announceWithTitle(title, item.getTitle());
			}
		}
	}
}
