package com.tallavia.iris.activity.magnifier;

/**
 * The positions of the device that OrientationListener tells apart.
 */
final class TiltPosition {
	/** Flat, within 3 degrees. */
	static final int LEVEL = 0;
	/** Tilted by 30 degrees, within 3 degrees. */
	static final int TILTED = 1;
	static final int OTHER = 2;

	private TiltPosition() {
	}
}
