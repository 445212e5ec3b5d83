package com.tallavia.books.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.request.account.BookShareAccount;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.EmbeddedListItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.MessageItem;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.view.MessageView;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BooksLoginActivity extends AbstractMenuActivity implements
		TextView.OnEditorActionListener {

	// The Log tag.
	static final String logTag5 = BooksLoginActivity.class.getName();

	protected MessageView messageView;
	protected AlertDialog dialog; // Used for displaying loading message
	protected SharedPreferences preferences;
	private String savedAuthPref;

	/** The username and password for book share. **/
	private EmbeddedListItem passwordItem;
	private EmbeddedListItem userNameItem;

	/** The root menu. */
	MenuGroup rootMenu;

	/** The account. */
	BookShareAccount account;

	/** The login state, success, failure, no server */
	int loginState;

	/** The URL for the user preferences request. */
	String url, preferencesUrl;

	protected MenuAction userNameListener;
	protected MenuAction passwordListener;
	OcrMessage statusMessage;

	public BooksLoginActivity() {

		userNameListener = new BooksLoginItemListener(
				BooksLoginActivity.this);
		passwordListener = new FinishLoginListener(this);

	}

	/** Shows the status message in a menu that reports to the given listener. */
	static void showStatusMenu(BooksLoginActivity activity, MenuAction listener) {
		MessageItem statusMenu = new MessageItem(activity.statusMessage);
		statusMenu.setOkAction(listener);
		activity.menu.addMenu(statusMenu);
		activity.menu.navigateTo(statusMenu);
	}

	@Override
	protected final void initMenu() {

		// Obtain the existing preference object without modifying it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		savedAuthPref = preferences.getString(
				"booksAuthPref",
				"None");

		loginState = 0; // State not yet known.

		// un/pw fields

		rootMenu = new MenuGroup(R.string.bookShareAuthentication);

		userNameItem = new EmbeddedListItem(R.string.userName, "",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, // E-mail address
				EditorInfo.IME_ACTION_NEXT, false, true, this);
		passwordItem = new EmbeddedListItem(R.string.password, "",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, // Password
				EditorInfo.IME_ACTION_DONE, false, false, this);

		rootMenu.add(userNameItem);
		rootMenu.add(passwordItem);
		menu.addMenu(rootMenu);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		switch (actionId) {

		case EditorInfo.IME_ACTION_NEXT:

			// Move to the next field.
			menu.anchorItem(rootMenu, passwordItem, 1);
			menu.navigateTo(rootMenu);
			return true;

		case EditorInfo.IME_ACTION_DONE:
		case EditorInfo.IME_ACTION_SEARCH:

			loginState = 0; // State not yet known.

			if (BooksWebUtils.isServerReachable()) {
				BooksWebUtils.setCredentials(userNameItem.getText().toString().trim(),
						encryptMd5(passwordItem.getText().toString().trim()));
				AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);// full screen
				builder.setView(R.layout.message_view);

				dialog = builder.create();
				dialog.show();

				messageView = (MessageView) dialog.findViewById(R.id.messageview);

				messageView.applyTheme(Themes.getCurrentPalette()); // default message colors
				// from
				// preferences


				messageView.show(CommonApplication.getAppResources()
						.getMessage(R.string.connectingToBookshare), FeedbackManager.getDefault()); 
				hideAndroidApplicationBar(messageView);


				// GET THE PREFERENCES

				preferencesUrl = BooksWebUtils.getServerUrl() + "/user/preferences/list/for/"
						+ BooksWebUtils.accountId + "/?api_key="  +  CommonApplication.getAppResources().getString(R.string.API_key_value);

				new BooksLoginTask(this).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR);

			} else {

				// If there is not a server connection
				v.postDelayed(
						new NoServerStatusRunnable(this, v),
						500L); 


			}

			break;
		}



		return false;
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		super.onBackPressed();
	}

	/**
	 * Refresh the menu and mark the user name field to be re-initialized.
	 */
	@Override
	public final void refreshMenu() {

		if (userNameItem != null) {
			userNameItem.needsReset = true;

			if (messageView != null) {
				messageView.applyTheme(Themes.getCurrentPalette());

			}
		}
		super.refreshMenu();
	}

	/**
	 * This hashes an input (such as a password) using MD5.
	 * 
	 * @param str
	 *            The string to hash.
	 * @return The hash as an uppercase hexadecimal string.
	 */
	private static String encryptMd5(String str) {
		byte[] data = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			data = messageDigest.digest(str.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			Log.e(logTag5, "Encrypt string failed : " + e.getMessage());
		}

		BigInteger bigInt = new BigInteger(1, data);
		// Now we need to add the 0 which we lost while convert it to bigInt
		int size = data.length << 1;
		final String format = "%0" + size + "X";
		return String.format(format, bigInt);
	}

}
