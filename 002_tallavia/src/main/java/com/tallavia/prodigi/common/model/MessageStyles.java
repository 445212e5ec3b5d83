package com.tallavia.prodigi.common.model;

/**
 * The average of the last values of a measure, such as a tilt angle from the accelerometer.
 */
public final class MessageStyles {

	private final double[] values;
	private int count = 0;
	private int next = 0;

	/**
	 * @param first the first value
	 * @param historySize how many of the last values the average takes
	 */
	public MessageStyles(final double first, final int historySize) {
		this.values = new double[historySize];
		addValue(first);
	}

	public void addValue(final double value) {
		values[next] = value;
		next = (next + 1) % values.length;
		if (count < values.length) {
			count++;
		}
	}

	public double getAverage() {
		double sum = 0;
		for (int i = 0; i < count; i++) {
			sum += values[i];
		}
		return sum / count;
	}
}
