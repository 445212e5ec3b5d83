/*
 * Wraps a PowerManager wake lock so ReadingMode can disable its reference counting and use it.
 */
package com.tallavia.iris.reading;

import android.os.PowerManager;

public final class WakeLockHolder { 
	PowerManager.WakeLock wakeLock;
	
	WakeLockHolder(PowerManager.WakeLock wakeLock)
	{
		this.wakeLock = wakeLock;
	}
	
	public final void disableReferenceCounting()
	{
		this.wakeLock.setReferenceCounted(false);
	}
}
