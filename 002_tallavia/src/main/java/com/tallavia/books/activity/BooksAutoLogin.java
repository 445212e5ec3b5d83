package com.tallavia.books.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.account.BookShareAccount;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.view.MessageView;

public class BooksAutoLogin extends Activity {
	// The Log tag.
	static final String logTag = BooksAutoLogin.class.getName();

	protected MessageView messageView;
	protected AlertDialog dialog2; // Used for displaying loading message
	protected SharedPreferences preferences;

	/** The account. */
	BookShareAccount account;

	/** The login state, success, failure, no server */
	int loginState, retryCount;

	/** The URL for the user preferences request. */
	String url, preferencesUrl;

	OcrMessage statusMessage;
	private String authPref;

	/** Shows the given status message in the message view. */
	static void showStatus(BooksAutoLogin login, int messageId) {
		login.statusMessage = CommonApplication.getAppResources().getMessage(messageId);
		login.messageView.show(login.statusMessage, FeedbackManager.getDefault());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		authPref = preferences.getString(
				"booksAuthPref",
				"None");

		loginState = 0; // State not yet known.

		if (!authPref.equals("None")) {
			// The saved preference holds the user name and the password,
			// separated by ':'.
			int index = authPref.indexOf(":");
			BooksWebUtils.setCredentials(authPref.substring(0, index),
					authPref.substring(
							index + 1, authPref.length()));

			AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);// full
			// screen
			builder.setView(R.layout.message_view);

			dialog2 = builder.create();
			dialog2.show();

			messageView = (MessageView) dialog2.findViewById(R.id.messageview);

			messageView.applyTheme(Themes.getCurrentPalette()); // default message colors
			// from
			// preferences


			messageView.show(CommonApplication.getAppResources()
					.getMessage(R.string.connectingToBookshare),
					FeedbackManager.getDefault());

			// GET THE PREFERENCES

			preferencesUrl = BooksWebUtils.getServerUrl() + "/user/preferences/list/for/"
					+ BooksWebUtils.accountId + "/?api_key="
					+ CommonApplication.getAppResources().getString(R.string.API_key_value);

			new BooksAutoLoginTask(this).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR);

		}

	}


}
