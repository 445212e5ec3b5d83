package com.tallavia.stubs.startup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for Iris's native licence check (IrisApplication.prepare(), "a licence is present",
 * and init(), "the licence is valid", whose native library can't be had here). There is no
 * licence and no check to pass: both answer false, always. Every other member of the application
 * is Robolectric's.
 */
@Implements(className = "com.tallavia.iris.application.IrisApplication", isInAndroidSdk = false)
public class ShadowIrisLicence extends ShadowApplication {

	@Implementation
	protected static boolean prepare() {
		return false;
	}

	@Implementation
	protected static boolean init() {
		return false;
	}
}
