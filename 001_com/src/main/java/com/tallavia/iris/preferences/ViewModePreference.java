/*
 * Holds the capture view mode as one of two choices, live or multi-capture, with live as the
 * default. The reported option is forced to live while the AppSettings view mode is not live, and
 * the preference is only enabled while it is live. A static migration rewrites older stored values
 * to string labels.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.RawValueProvider;
import com.tallavia.prodigi.common.preferences.items.Choice;
import com.tallavia.prodigi.common.preferences.items.ChoicePreference;

import java.util.ArrayList;

/**
 * Two choices, "liveMode" and "multiCaptureMode". The raw value is the current Choice.
 */
public final class ViewModePreference extends ChoicePreference implements RawValueProvider {

	@Override
	public Object getRawValue() {
		return getCurrentOption();
	}

	public ViewModePreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(preferences, "viewModePref", helper, R.string.settings_mode);
	}

	@Override
	public void loadChoices(ArrayList<Choice> choices) {
		Choice one =
				new Choice(IrisApplication.getStringResources()
						.getMessageList(R.array.settings_ViewMode)
						.get(0), "liveMode");
		Choice two =
				new Choice(IrisApplication.getStringResources()
						.getMessageList(R.array.settings_ViewMode)
						.get(1), "multiCaptureMode");

		choices.add(one);
		choices.add(two);

		//Set "live mode" as the current choice
		defaultIndex = choices.indexOf(one);
	}

	@Override
	public boolean selectPrevious(boolean wrap) {
		// Both stepping methods only delegate to the base class.
		return super.selectPrevious(wrap);
	}

	@Override
	public boolean selectNext(boolean wrap) {
		return super.selectNext(wrap);
	}

	/**
	 * Reads the stored choice, as getCurrentOption asks the view mode for it.
	 */
	public final boolean isLiveMode() {
		return getValue().label.equals("liveMode");
	}

	public final boolean isEditable() {
		// Uses getCurrentOption, so this returns false whenever the AppSettings view mode is not
		// live, whatever is stored.
		return getCurrentOption().label.equals("multiCaptureMode");
	}

	public Choice getCurrentOption() {
		// While the AppSettings view mode is not live, the live choice is reported instead of the
		// stored one.
		if(!AppSettings.getInstance().viewMode.isLiveMode())
		{
			return choices.get(indexOf("liveMode"));
		}
		return getValue();
	}

	public boolean isEnabled() {
		return AppSettings.getInstance().viewMode.isLiveMode();
	}

	public static void migrateViewModePref(int version, SharedPreferences settings, SharedPreferences.Editor editor) {
		// Up to version 4683, a value that cannot be read as an int is replaced by "liveMode". Up
		// to 4867, an int value is converted to a label, with 1 becoming "multiCaptureMode" and
		// everything else "liveMode". Changes only go into the given editor; this method does not
		// apply them.
		if (version <= 4683) {
			try {
			settings.getInt("viewModePref", 0);
			}
			catch (ClassCastException e)
			{
				editor.putString("viewModePref", "liveMode");
			}
		} else if (version <= 4867) {
			try {settings.getString("viewModePref", "liveMode");}
			catch (ClassCastException e)
			{
				int modePref = settings.getInt("viewModePref", 0);
				editor.putString("viewModePref", (modePref != 0 && modePref == 1) ? "multiCaptureMode" : "liveMode" );
			}
		}
	}
}
