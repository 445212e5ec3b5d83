package com.tallavia.prodigi.common.application;

/**
 * Direction constants for incremental controls.
 */
public final class Direction {

	/**
	 * Only holds constants. announceDirection treats any value other than NEXT as a decrease.
	 */
	protected Direction() {
		// Intentionally not implemented
	}

	/**
	 * The user requested the next/higher item.
	 */
	public static final int NEXT = 1;
	
	/**
	 * The user requested the previous/lower item.
	 */
	public static final int PREVIOUS = 2;
	
	/**
	 * All directions in the order as defined.
	 */
	private static final int[] ALL_DIRECTIONS = { NEXT, PREVIOUS };
}
