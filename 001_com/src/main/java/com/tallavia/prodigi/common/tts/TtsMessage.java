/*
 * A speech request sent to the service as a Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order. The listener is not written, so a message rebuilt
 * from a parcel has none, and isDeliverable reports false for it.
 */
package com.tallavia.prodigi.common.tts;

import android.os.Parcel;
import android.os.Parcelable;

public class TtsMessage implements Parcelable {

	public long id;
	public String messageText = "";
	public int rate = -1;
	public TtsListener listener;
	public String tag = "";
	public boolean spell = false;
	public int verbosity = 0;
	public int textStart = 0;

	public TtsMessage(String messageText, TtsListener listener) {
		super();
		this.messageText = messageText;
		this.listener = listener;
	}

	public TtsMessage(String messageText, TtsListener listener, boolean spell, int verbosity) {
		super();
		this.messageText = messageText;
		this.listener = listener;
		this.spell = spell;
		this.verbosity = verbosity;
	}

	public final void blankLeadingChars(int chars) {

		String spaces = "";

		// Builds chars + 1 spaces and overwrites the first chars + 1 characters with them; with
		// chars 2, "hello" becomes "   lo".
		for (int i = 0; i <= chars; i++) {
			spaces += " ";
		}

		StringBuilder temp = new StringBuilder(this.messageText);
		temp.replace(0, chars + 1, spaces);
		this.messageText = temp.toString();
	}

	@Override
	public String toString() {
		return "TtsMessage [id=" + id + ", rate=" + rate + ", spell=" + spell + ", messageText=" + messageText + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeLong(this.id);
		dest.writeString(this.messageText);
		dest.writeInt(this.rate);
		dest.writeString(this.tag);
		// The boolean travels as an int, and the reader treats only 1 as true.
		dest.writeInt(this.spell ? 1 : 0);
		dest.writeInt(this.verbosity);
		dest.writeInt(this.textStart);
	}

	/**
	 * The framework uses this to rebuild messages from parcels through the Parcel constructor.
	 */
	public static final Parcelable.Creator<TtsMessage> CREATOR = new TtsMessageCreator();

	public TtsMessage(Parcel source) {

		this.id = source.readLong();
		this.messageText = source.readString();
		this.rate = source.readInt();
		this.tag = source.readString();
		this.listener = null;
		this.spell = source.readInt() == 1;
		this.verbosity = source.readInt();
		this.textStart = source.readInt();
	}

	public static boolean isDeliverable(TtsMessage message) {
		return message != null && message.listener != null;
	}
}
