/*
 * Callback that ReaderClient invokes once it first stores a non-null service binder.
 */
package com.tallavia.prodigi.common.tts;

public interface ConnectionListener{
	void onConnected();
}
