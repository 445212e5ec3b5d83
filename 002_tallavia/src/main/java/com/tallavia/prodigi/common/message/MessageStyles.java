package com.tallavia.prodigi.common.message;

import android.os.Handler;
import android.os.Looper;

import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * Speaks the message of a changed item once the changes stop for a moment, so that a run of
 * presses is announced once, with its last value.
 */
public final class MessageStyles {

	private static final int ANNOUNCE_DELAY = 300;

	private static MessageStyles instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private AnnounceTask pending;

	private MessageStyles() {
	}

	public static synchronized void initialize() {
		if (instance == null) {
			instance = new MessageStyles();
		}
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.resetAll();
			instance = null;
		}
	}

	/**
	 * Created on first use, for an application that does not call initialize.
	 */
	public static synchronized MessageStyles current() {
		initialize();
		return instance;
	}

	public void announce(final MenuGroup item) {
		cancel();
		pending = new AnnounceTask(item);
		handler.postDelayed(pending, ANNOUNCE_DELAY);
	}

	/**
	 * Drops the announcement still waiting, if any.
	 */
	public void cancel() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	/**
	 * Drops the waiting announcement and stops speaking.
	 */
	public void resetAll() {
		cancel();
		SpeechManager.getInstance().stop();
	}

	private static final class AnnounceTask implements Runnable {
		private final MenuGroup item;

		AnnounceTask(final MenuGroup item) {
			this.item = item;
		}

		@Override
		public void run() {
			SpeechManager.getInstance().speak(item.getMessage().speechText, true, SpeechPriority.NORMAL);
		}
	}
}
