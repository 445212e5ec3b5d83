/*
 * Signs in with stored credentials in the background. It fetches the account XML from
 * preferencesUrl, cleans two character references and maps the text onto BookShareAccount.
 * loginState records the outcome: -2 for a failed request, -1 for no user, 1 for signed in. On
 * success the credentials are saved and the activity finishes with RESULT_OK. On failure a status
 * is shown and the server is marked unreachable.
 */
package com.tallavia.books.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.account.BookShareAccount;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class BooksAutoLoginTask extends AsyncTask<Object, Object, Object> {

	final BooksAutoLogin login;

	public BooksAutoLoginTask(BooksAutoLogin login) {
		super();
		this.login = login;
	}

	private Void loadAccount() {
		InputStream inputStream;
		String modifiedReceivedString = "";
		try {
			if (login.loginState != -2) {
				inputStream = BooksWebUtils.openAuthenticatedStream(
						BooksWebUtils.password, login.preferencesUrl);
				login.url = BooksWebUtils.readStreamAsString(inputStream);
				// Drops the carriage-return reference and turns &#x97; into a hyphen before
				// parsing. If the fetch fails this stays empty, but parsing is skipped then.
				modifiedReceivedString = login.url
						.replace("&#xd;", "")
						.replace("&#x97;", "-");
				
			}
		} catch (IOException e) {
			login.loginState = -2;
			// retryCount holds a string resource id here, not a count. onPostExecute passes it to
			// showStatus.
			login.retryCount = R.string.failedRequest;
		}
		if (login.loginState != -2) {

			try {
				Serializer serializer = new Persister();
				login.account = serializer.read(BookShareAccount.class,
						modifiedReceivedString);
			} catch (Exception e) {
				login.loginState = -2;
				login.retryCount = R.string.failedRequest;
				return null;
			}
			// A parsed response with no user element means the server rejected the credentials.
			if (login.account.user == null) {
				login.loginState = -1;
			} else {
				login.loginState = 1;
				String value = BooksWebUtils.accountId + ":"
						+ BooksWebUtils.password;
				// Save the credentials in the shared preferences
				SharedPreferences.Editor editor = login.preferences.edit();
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
		super.onPostExecute(localResult);
		if (login.loginState == 1) {
			login.setResult(Activity.RESULT_OK);
			login.finish();
			login.dialog2.cancel();
		} else {
			// Zero means no failure message was stored, as when no user came back, so the generic
			// failedToReturn message is used.
			if (login.retryCount == 0) {
				login.retryCount = R.string.failedToReturn;
			}
			BooksAutoLogin.showStatus(login, login.retryCount);
			BooksWebUtils.serverReachable = false;
			login.dialog2.cancel();
		}
	}

}
