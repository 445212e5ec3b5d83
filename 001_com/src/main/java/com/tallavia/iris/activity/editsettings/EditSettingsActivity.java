package com.tallavia.iris.activity.editsettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.settings.EditSettingsEditorListener;
import com.tallavia.iris.settings.EditSettingsFilter;
import com.tallavia.iris.settings.EditSettingsView;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.ui.ScaleMode;
import com.tallavia.prodigi.common.ui.TextViewUtil;

/**
 * Edits a name, such as a new category or a document's new name: shows the title given in
 * "MenuTitle" and a field holding "Value", which takes letters, digits, '_' and '-'. Done hands the
 * name to onValueEntered, which returns it as "Value" (with "Path", the folder the name is for).
 */
public class EditSettingsActivity extends CommonActivity {

	protected EditSettingsView settingsView;

	/** The folder that the name is for, from the "Path" extra */
	protected String path;

	@Override
	protected ActionMap createActionMap() {
		return new ActionMap(0);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_settings);
		final Intent intent = getIntent();
		path = intent.getStringExtra("Path");

		settingsView = (EditSettingsView) findViewById(R.id.edit_settings_view);
		settingsView.titleView = (TextView) findViewById(R.id.edit_settings_title);
		settingsView.editText = (EditText) findViewById(R.id.edit_settings_text);
		settingsView.currentValue = intent.getStringExtra("Value");
		settingsView.setBackgroundColor(settingsView.theme.getBackgroundColor());

		final int titleId = intent.getIntExtra("MenuTitle", 0);
		if (titleId != 0) {
			settingsView.titleView.setText(titleId);
		}
		for (final TextView view : new TextView[] { settingsView.titleView, settingsView.editText }) {
			view.setLayoutParams(settingsView.layoutParams);
			view.setTextColor(settingsView.theme.getForegroundColor());
			TextViewUtil.setTextSize(view, settingsView.textSize, ScaleMode.DEFAULT);
		}

		settingsView.editText.setFilters(new InputFilter[] { new EditSettingsFilter(settingsView) });
		settingsView.editText.setOnEditorActionListener(new EditSettingsEditorListener(settingsView));
		if (settingsView.currentValue != null) {
			settingsView.editText.setText(settingsView.currentValue);
			settingsView.editText.setSelection(settingsView.editText.length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		settingsView.showKeyboard();
	}

	/**
	 * Called with a name that differs from the one given (and is not empty unless allowed):
	 * returns it to the caller.
	 */
	public void onValueEntered(final String value) {
		final Intent result = new Intent();
		result.putExtra("Value", value);
		result.putExtra("Path", path);
		setResult(RESULT_OK, result);
		finish();
	}
}
