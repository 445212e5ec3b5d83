package com.tallavia.prodigi.common.preferences;

import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * The settings object of an application, made by its createPreferences.
 */
public abstract class ApplicationPreferences {

	public static ApplicationPreferences getInstance() {
		return CommonApplication.getPreferences();
	}
}
