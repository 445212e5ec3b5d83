/*
 * Records how a waiting reader should begin once text is ready.
 */
package com.tallavia.iris.reading;

enum ReadStartMode {
	FROM_WORD, FROM_WINDOW, FROM_NEXT_WORD, NONE;
}
