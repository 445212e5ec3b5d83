/*
 * Parcel factory for TtsMessage: it hands each read to the Parcel constructor and creates arrays
 * of the requested size with null entries.
 */
package com.tallavia.prodigi.common.tts;

import android.os.Parcel;
import android.os.Parcelable;

final class TtsMessageCreator implements Parcelable.Creator<TtsMessage> {

	@Override
	public final TtsMessage createFromParcel(Parcel source) {

		return new TtsMessage(source);
	}

	@Override
	public final TtsMessage[] newArray(int size) {
		return new TtsMessage[size];
	}
}
