/*
 * Int states of NuanceOcrLocal's savingState: not saved, saving, saved.
 */
package com.tallavia.iris.ocr.nuance;

final class SavingState {
	public static final int NOTSAVED = 1;
	public static final int SAVING = 2;
	public static final int SAVED = 3;
}
