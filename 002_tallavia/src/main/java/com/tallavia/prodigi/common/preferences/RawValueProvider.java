package com.tallavia.prodigi.common.preferences;

/**
 * A setting that hands out its value as the object it holds rather than as its stored form.
 */
public interface RawValueProvider {
	Object getRawValue();
}
