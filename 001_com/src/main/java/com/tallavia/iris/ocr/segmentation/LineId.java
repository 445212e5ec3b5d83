package com.tallavia.iris.ocr.segmentation;

/**
 * ID of a line consisting of a zone number and a line number within the zone
 */
public class LineId {
	public int zone;
	public int line;

	public LineId(int zone, int line) {
		this.zone = zone;
		this.line = line;
	}

	public LineId() {
	}

	@Override
	public String toString() {
		return "Line #" + zone + "." + line;
	}
}
