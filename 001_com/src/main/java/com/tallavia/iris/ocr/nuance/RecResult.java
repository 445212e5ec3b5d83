package com.tallavia.iris.ocr.nuance;

/**
 * The outcome of one step of a recognition.
 */
enum RecResult {
	SUCCESS,
	ERROR,
	ABORT
}
