package com.tallavia.prodigi.common.feedback;

/**
 * Why a text is announced: a status to tell, or a text told again.
 */
public enum FeedbackType {
	STATUS, REPEAT
}
