package com.tallavia.iris.ocr.nuance;

/**
 * A list of results
 */
final class RecResult {
	/**
	 * These values are compared by identity. None of them is zero.
	 */
	public static final int SUCCESS	= 1;
	public static final int ERROR	= 2;
	public static final int ABORT	= 3;
}
