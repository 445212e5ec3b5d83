package com.tallavia.prodigi.common.ui.touch;

import android.view.MotionEvent;

/**
 * The screen that held touch events are handed back to.
 */
public interface TouchEventTarget {
	void dispatchToSuper(MotionEvent event);
}
