package com.tallavia.iris.settings;

/**
 * Receives the factory-restore outcome: true when the restore changed the sounds setting, false
 * when it did not.
 */
public interface RestoreListener {
	void onResult(boolean success);
}
