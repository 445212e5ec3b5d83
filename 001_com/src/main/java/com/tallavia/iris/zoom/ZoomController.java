package com.tallavia.iris.zoom;

import android.view.MotionEvent;

import com.tallavia.iris.view.ZoomState;

/**
 * Calculates zoom values, including the distance between the pointers of a
 * multi touch pinch.
 */
public final class ZoomController {
	/**
	 * Optional; setScale notifies it only when it is not null.
	 */
	public ZoomState listener = null;

	public float startDistance;
	public float startY;
	public float scale = 1.0f;
	public float startValue;
	public float currentValue;
	public float minScale = 0.0f;
	public float baseScale = 0.0f;
	public float lastScale = 0.0f;
	public float pivot = 0.0f;
	public float pivotY;
	public float pivotOffsetX;
	public float pivotOffsetY;

	public final void reset() {
		this.startValue = 0;
		this.currentValue = 0;
	}

	/**
	 * Never exceeds the current scale: with scale 4, factor 0.5 gives 2 and factor 2 gives 4.
	 */
	public final float getScaledBy(final float zoomFactor) {
		return Math.min(this.scale, this.scale * zoomFactor);
	}

	/**
	 * A zero factor returns the current scale without dividing.
	 */
	public final float getDividedBy(final float zoomFactor) {
		return (zoomFactor == 0) ? this.scale : Math.min(this.scale, this.scale
				/ zoomFactor);
	}

	/**
	 * Factors below 1.05, including those under 1, become 1, and factors above 80 become 80. The
	 * listener gets the stored value.
	 */
	public final void setScale(final float zoomFactor) {
		// Check if we are close to default factor
		if (zoomFactor - 1.0f < 0.05f)
			this.scale = 1.0f;
		// Check if the factor is greater than max factor
		else if (zoomFactor > 80.0f)
			this.scale = 80.0f;
		// Use the provided factor
		else
			this.scale = zoomFactor;

		// Update listener
		if (this.listener != null)
			this.listener.setScale(this.scale);
	}

	/**
	 * Returns the distance between the two pointers forming the touch event.
	 */
	public static float getPinchSpan(final MotionEvent event) {
		// Only pointers 0 and 1 are measured, e.g. dx 3 and dy 4 give 5.
		if (event.getPointerCount() < 2)
			return 0;

		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public final float getChange() {
		return this.currentValue - this.startValue;
	}
}
