package com.tallavia.iris.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.imageprocessing.ImageProcessingList;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.AdjustableItem;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.PreferenceObserver;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.BooleanPreference2;
import com.tallavia.prodigi.common.preferences.items.Choice;
import com.tallavia.prodigi.common.preferences.values.IntegerPreference;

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
	public final SpeechRatePreference speechRate;
	public final ReadSpeedPreference readSpeed;
	public final PreferredZoomPref homeZoom;
	public final UserInterfaceModePreference homePreference;
	public final SingleTapPref singleTapEnabled;
	public final DoubleTapPref doubleTapEnabled;
	public final PinchZoomPref pinchZoom;
	public final LeftEdgePref leftEdge;
	public final RightEdgePref rightEdge;
	public final AutoShutoffPref autoShutoff;
	public final HighlightTextPref highlightStyle;
	public final FontBoldPref fontBold;
	public final AccurateSoundPreference accurateSound;
	public final DiamondEdgePref diamondEdge;
	public final ReadingLayoutPreference readingUnit;
	/** The magnifier's zoom: its saved value is the preferred zoom. */
	public final PreferredZoomPref zoomSettings;
	public final AutofocusPref autofocus;
	/** The camera refocuses only while autofocus is on. */
	public final AutofocusPref refocusPref;
	public final AxisSettings axisSettings;
	/** The menu item whose title the image viewer shows over the image; none until a menu sets one. */
	public MenuItem currentItem;
	/** The language of the screens, one per installed voice; the speech voice follows it. */
	public final LanguagePreference languageSetting;
	public final SpeechVoicePreference speechVoice;
	private final DisplayOptions displayOptions = new DisplayOptions();

	/** Whether the image viewer offers to save a captured page. */
	public final BooleanPreference2 saveButton;

	/** The image viewer's speech: on or off, and the voice it reads with. */
	public final VoiceSetting voice = new VoiceSetting();

	/** The contrast mode of a captured page, as the image viewer steps it. */
	public final CameraSetting cameraSetting = new CameraSetting();

	/** While set, a change of language leaves the speech voice as it is. */
	public boolean suppressVoiceUpdate;
	/** The magnifier's mode, live or multi-capture: the view mode that its screens read. */
	public final ViewModePreference viewMode;
	public final ViewModePreference magnifierMode;
	/** The language's locale, under the names that the file helpers use. */
	public final LanguagePreference localization;
	public final LanguagePreference localeSettings;
	/** All the stored settings, as the magnifier compares them across its settings screen. */
	public final SharedPreferences userSettings;
	public final LightPref lightSetting;
	public final LightPref lightSettings;
	public final ModeSwitchingPref modeSwitching;
	public final LightGesturePref lightGesture;
	public final HideButtonBannerPref hideButtonBanner;
	public final ArrowNavigationPref captureSettings;
	/** Where the reading of the current text stands: its word and page, from its start unless set. */
	public final IntegerPreference currentWordSetting;
	public final IntegerPreference currentPageSetting;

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
		speechRate = new SpeechRatePreference(generalSettings, registry);
		readSpeed = new ReadSpeedPreference(generalSettings, registry);
		homeZoom = new PreferredZoomPref(generalSettings, registry);
		homePreference = new UserInterfaceModePreference(generalSettings);
		singleTapEnabled = new SingleTapPref(generalSettings, registry);
		doubleTapEnabled = new DoubleTapPref(generalSettings, registry);
		pinchZoom = new PinchZoomPref(generalSettings, registry);
		leftEdge = new LeftEdgePref(generalSettings, registry);
		rightEdge = new RightEdgePref(generalSettings, registry);
		autoShutoff = new AutoShutoffPref(generalSettings, registry);
		highlightStyle = new HighlightTextPref(generalSettings, registry);
		fontBold = new FontBoldPref(generalSettings, registry);
		accurateSound = new AccurateSoundPreference(generalSettings, registry);
		diamondEdge = new DiamondEdgePref(generalSettings, registry);
		readingUnit = new ReadingLayoutPreference(generalSettings, registry);
		zoomSettings = homeZoom;
		saveButton = new BooleanPreference2(generalSettings, "saveButtonPref", registry, R.string.button_save) {
		};
		axisSettings = new AxisSettings();
		autofocus = refocusPref = new AutofocusPref(generalSettings, registry);
		languageSetting = new LanguagePreference(generalSettings, registry);
		speechVoice = new SpeechVoicePreference(generalSettings, registry);
		viewMode = magnifierMode = new ViewModePreference(generalSettings, registry);
		localization = localeSettings = languageSetting;
		userSettings = generalSettings;
		lightSetting = lightSettings = new LightPref(generalSettings, registry);
		modeSwitching = new ModeSwitchingPref(generalSettings, registry);
		lightGesture = new LightGesturePref(generalSettings, registry);
		hideButtonBanner = new HideButtonBannerPref(generalSettings, registry);
		captureSettings = new ArrowNavigationPref(generalSettings, registry);
		currentWordSetting = new IntegerPreference(generalSettings, "currentWord");
		currentPageSetting = new IntegerPreference(generalSettings, "currentPage");
		languageSetting.addObserver(new PreferenceObserver() {
			@Override
			public void onPreferenceChanged() {
				speechVoice.onOtherPreferenceChanged(languageSetting);
			}
		});
	}

	/**
	 * Restores the factory settings: every stored setting goes back to its default, and so does
	 * the screen brightness of the settings menu.
	 */
	public void restoreDefaults() {
		generalSettings.edit().clear().commit();
		final PreferenceRegistry registry = PreferenceRegistry.getInstance();
		final PreferenceItem brightness = registry.get("BrightnessController");
		if (brightness instanceof AdjustableItem) {
			((AdjustableItem) brightness).resetToDefault();
		}
		// Nothing to store: the registered settings read their defaults again.
		registry.restore(new Bundle());
		autoShutoff.applyScreenTimeout();
		readSpeed.refreshSpeed();
	}

	/**
	 * What the image viewers draw over the image: the recognized text and the reading marker.
	 */
	public static final class DisplayOptions {
		private boolean textVisible = true;
		private boolean markerVisible = true;

		public boolean isTextVisible() {
			return textVisible;
		}

		public void setTextVisible(final boolean visible) {
			textVisible = visible;
		}

		public void setMarkerVisible(final boolean visible) {
			markerVisible = visible;
		}
	}

	public final class VoiceSetting {
		/**
		 * @return false when what is read is highlighted without being spoken (the stored speech
		 *     setting, which a double tap in the viewer toggles)
		 */
		public boolean isSpeechEnabled() {
			return preferenceStore.getBoolean("settings_speech_on", true);
		}

		public void setSpeechEnabled(final boolean enabled) {
			preferenceStore.edit().putBoolean("settings_speech_on", enabled).commit();
		}

		public Choice getSelected() {
			return speechVoice.getValue();
		}

		public void apply() {
			speechVoice.apply();
		}

		public OcrMessage getStateMessage() {
			return CommonApplication.getMessageFactory().getMessage(
					isSpeechEnabled() ? R.string.settings_speech_on : R.string.settings_speech_off);
		}
	}

	/**
	 * The active chain of the image processing (the magnifier's contrast modes), by its title.
	 */
	public final class CameraSetting {
		public Choice getSelected() {
			final String title = getProcessingList().getTitle();
			return new Choice(new OcrMessage(title), title);
		}

		public boolean isSelected(final String title) {
			return getProcessingList().getTitle().equals(title);
		}

		/**
		 * @return true once the device's contrast modes are loaded
		 */
		public boolean isEnabled() {
			return getProcessingList().loaded;
		}

		/**
		 * Steps to the next mode; true if it changed, which needs a new capture.
		 */
		public boolean next(final boolean apply) {
			return getProcessingList().moveActive(true);
		}

		public boolean previous(final boolean apply) {
			return getProcessingList().moveActive(false);
		}
	}

	public DisplayOptions getDisplayOptions() {
		return displayOptions;
	}

	private ImageProcessingList processingList;

	/** The magnifier's contrast: the active chain of the image processing list. */
	public final ContrastMenuItem contrast = new ContrastMenuItem(PreferenceRegistry.getInstance());

	/**
	 * @return the contrast and colour modes of this device, loaded on first use
	 */
	public ImageProcessingList getProcessingList() {
		if (processingList == null) {
			processingList = new ImageProcessingList();
		}
		return processingList;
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
