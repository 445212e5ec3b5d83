package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * Iris's settings object, made by IrisApplication.createPreferences: the library's settings and
 * every Iris setting that the screens read.
 */
public class AppSettings extends ApplicationPreferences {

	/**
	 * The stored settings, under the names that the screens use.
	 */
	public final SharedPreferences preferenceStore;
	public final SharedPreferences preferences;

	public final DistanceActivityPref distanceModeUsed;
	public final AngleCalibrationPref angleCalibration;
	public final AngleCorrectionPref angleCorrection;
	public final BooksPref booksSetting;
	public final CalculatorPref calculatorSetting;
	public final DiamondEdgeAllowedPref diamondEdgeAllowed;
	public final VibrationPreference vibrationSetting;

	public AppSettings() {
		preferenceStore = preferences = generalSettings;
		final PreferenceRegistry registry = PreferenceRegistry.getInstance();
		distanceModeUsed = new DistanceActivityPref(generalSettings, registry);
		angleCalibration = new AngleCalibrationPref(generalSettings, registry);
		angleCorrection = new AngleCorrectionPref(generalSettings, registry);
		booksSetting = new BooksPref(generalSettings, registry);
		calculatorSetting = new CalculatorPref(generalSettings, registry);
		diamondEdgeAllowed = new DiamondEdgeAllowedPref(generalSettings, registry);
		vibrationSetting = new VibrationPreference(generalSettings, registry);
	}

	public static AppSettings getInstance() {
		return (AppSettings) CommonApplication.getPreferences();
	}

	/**
	 * @return true once Iris's application has made its settings
	 */
	public static boolean hasInstance() {
		return CommonApplication.getPreferences() instanceof AppSettings;
	}
}
