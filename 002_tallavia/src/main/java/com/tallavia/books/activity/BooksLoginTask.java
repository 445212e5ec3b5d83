/*
 * Checks the credentials entered on BooksLoginActivity in the background. It fetches the account
 * XML from preferencesUrl, cleans two character references and maps the text onto
 * BookShareAccount. loginState records -2 for a failed request, -1 for no user and 1 for success.
 * On success the credentials are stored and the activity finishes with RESULT_OK. On failure the
 * status menu is shown with the user-name listener and the server is marked unreachable.
 */
package com.tallavia.books.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.account.BookShareAccount;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class BooksLoginTask extends AsyncTask<Object, Object, Object> {

	final BooksLoginActivity activity;


	public BooksLoginTask(BooksLoginActivity activity) {
		super();
		this.activity = activity;
	}

	private Void loadAccount() {
		InputStream inputStream;
		String modifiedReceivedString = "";
		try {
			if (activity.loginState != -2) {
				inputStream = BooksWebUtils.openAuthenticatedStream(BooksWebUtils.password, activity.preferencesUrl);
				activity.url = BooksWebUtils.readStreamAsString(inputStream);
				// Carriage-return references are dropped and &#x97; becomes a hyphen, so the
				// parser sees plain text.
				modifiedReceivedString = activity.url.replace("&#xd;", "").replace("&#x97;", "-");

			}
		} catch (IOException e) {
			activity.loginState = -2;
			activity.statusMessage = CommonApplication.getAppResources().getMessage(R.string.failedRequest);
		}
		if (activity.loginState != -2) {

			try {
				Serializer serializer = new Persister();
				activity.account = serializer.read(BookShareAccount.class, modifiedReceivedString);
			} catch (Exception e) {
				activity.loginState = -2;
				activity.statusMessage = CommonApplication.getAppResources().getMessage(R.string.failedRequest);
				return null;
			}
			// Set for both a found and a missing user, so a failed login shows the server's own
			// text, with "contact us" reworded to "contact Bookshare".
			String accountMessage = activity.account.messages.string.replace("contact us", "contact Bookshare");
			activity.statusMessage = new OcrMessage(accountMessage);
			
			if (activity.account.user == null) {
				activity.loginState = -1;
			} else {
				activity.loginState = 1;
				// Stored as accountId:password under booksAuthPref, the same key and format
				// BooksAutoLoginTask writes. LoginCheckListener reads that key.
				String value = BooksWebUtils.accountId + ":"	+ BooksWebUtils.password;
				// Save the credentials in the shared preferences
				SharedPreferences.Editor editor = activity.preferences.edit();
				editor.putString("booksAuthPref", value);
				editor.commit();
				BooksWebUtils.serverReachable = true;
			}
		}
		return null;
	}

	@Override
	protected Void doInBackground(Object... params) {
		return loadAccount();
	}

	@Override
	public void onPostExecute(Object result) {
		Void localResult = (Void) result;
		super.onPostExecute(localResult);
		if (activity.loginState == 1) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			activity.dialog.cancel();
		} else {
			// Only a still-null message gets the generic fallback. Messages from the server or
			// from a failed request are kept.
			if (activity.statusMessage == null) {
				activity.statusMessage = CommonApplication.getAppResources().getMessage(R.string.failedToReturn);
			}
			BooksLoginActivity.showStatusMenu(activity, activity.userNameListener);
			BooksWebUtils.serverReachable = false;
			activity.dialog.cancel();
		}
	}
}
