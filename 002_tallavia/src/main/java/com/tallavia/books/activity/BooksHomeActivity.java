/*
 * Home menu of the books app with entries for my books, search by and popular books. Screens are
 * chosen by request codes: announceDirection maps 100 to search-by, 101 to popular search, 102 to
 * periodicals and 103 to my books, starts that screen and closes the menu. executeRequest either
 * calls announceDirection directly or first starts the Wi-Fi screen, automatic login or the login
 * screen for a result with the same code. onActivityResult replays that code on RESULT_OK. A long
 * back press opens BookSettings.
 */
package com.tallavia.books.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.books.R;
import com.tallavia.books.network.BooksWebUtils;
import com.tallavia.books.settings.BookSettings;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.wifiLocation.EnableWifiLocationActivity;

public class BooksHomeActivity extends AbstractMenuActivity  {

	// The Log tag.
	static final String logTag4 = BooksHomeActivity.class.getName();

	//Preferences needed for autologin
	protected SharedPreferences preferences;
	/**
	 * Saved credentials string, "None" when nothing is stored; read again on each executeRequest
	 * call.
	 */
	String authPref;

	/**
	 * Goes to code 103 directly, without the checks in executeRequest.
	 */
	static void openMyBooks(BooksHomeActivity activity) {
		activity.announceDirection(103);
	}

	/**
	 * Launches the requested screen when logged in; otherwise asks for a login
	 * first, or for the network when there is none.
	 */
	static void executeRequest(BooksHomeActivity activity, int requestCode) {
		// The live check isServerReachable() and the serverReachable field must both hold to go
		// straight on; for example, reachable with the field false takes the login branches.
		if (BooksWebUtils.isServerReachable()) {
			if (BooksWebUtils.serverReachable) {
				activity.announceDirection(requestCode);
			} else {
				activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
				activity.authPref = activity.preferences.getString("booksAuthPref", "None");
				// Saved credentials go to BooksAutoLogin; with none, BooksLoginActivity is
				// started, and only that branch also closes this menu.
				if (!activity.authPref.equals("None")) {
					Log.e(logTag4, "executeRequest " + requestCode);
					Intent intent = new Intent(activity.getApplicationContext(), BooksAutoLogin.class);
					intent.putExtra("AnnounceMenuClosure", false);
					activity.startActivityForResult(intent, requestCode);
				} else {
					Log.e(logTag4, "executeRequest " + requestCode);
					Intent intent = new Intent(activity.getApplicationContext(), BooksLoginActivity.class);
					intent.putExtra("AnnounceMenuClosure", false);
					activity.startActivityForResult(intent, requestCode);
					activity.closeMenu();
				}
			}
		} else {
			// With no reachable server, the Wi-Fi screen is started with WIFI_REQUEST set, and its
			// result comes back under the same request code.
			Bundle bundle = new Bundle();
			bundle.putBoolean("WIFI_REQUEST", true);
			Intent intent = new Intent(activity, EnableWifiLocationActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	//On a successful return from the started activity, launch the screen of the request code.
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)	{
		super.onActivityResult(requestCode, resultCode, data);


		// Only RESULT_OK replays the code. The settings screen is started with code 0, which on
		// RESULT_OK reaches the default branch and is only logged.
		if (resultCode == Activity.RESULT_OK) {

			//Announce direction depending on request code
			announceDirection(requestCode);

		} 

	}


	@Override
	protected final void initMenu() {

		MenuGroup booksHomeMenuTitle = new MenuGroup(R.string.app_name);

		MenuItem myBooksItem = new ActionItem(R.string.myBooks);
		myBooksItem.clickAction = new LoginCheckListener(this);
		booksHomeMenuTitle.add(myBooksItem);



		MenuItem searchBySubItem = new ActionItem(R.string.settings_searchBy_sub_cat);
		// Code 100 opens the search-by screen.
		searchBySubItem.clickAction = new BooksHomeLaunchListener(this, 100);
		booksHomeMenuTitle.add(searchBySubItem);



		MenuItem popularBooksItem = new ActionItem(R.string.popularBooksSearch);
		// Code 101 opens the popular books search.
		popularBooksItem.clickAction = new BooksHomeLaunchListener(this, 101);
		booksHomeMenuTitle.add(popularBooksItem);


		menu.addMenu(booksHomeMenuTitle);

	}


	/**
	 * Announce direction.
	 *
	 * @param menuOption the menu option
	 */
	final void announceDirection(int menuOption) {

		Intent intent;

		switch (menuOption) {
		case 100:
			intent = new Intent(
					getApplicationContext(),
					BookSearchByActivity.class); 
			break;

		case 101:
			intent = new Intent(
					getApplicationContext(),
					BookSearchResultActivity.class); 
			// An empty searchValue with the popular type makes the search screen request popular
			// books.
			intent.putExtra("searchValue", "");
			intent.putExtra("searchType", getString(R.string.popularSearch));
			intent.putExtra("searchTitle", getString(R.string.popularBooksSearch));
			break;

		case 102:
			intent = new Intent(
					getApplicationContext(), 
					PeriodicalsSearchActivity.class);
			break;

		case 103:
			intent = new Intent(
					getApplicationContext(),
					MyBooksActivity.class); 
			break;


		// An unknown code returns before starting anything, so the menu stays open.
		default:
			Log.e(logTag4, "Missing request code " + menuOption);
			return;
		}
		// Every screen started here gets AnnounceMenuClosure set to false, and the menu closes
		// right after the start.
		intent.putExtra("AnnounceMenuClosure", false);
		startActivity(intent);

		closeMenu();

	}


	@Override
	public final void onBackLongPress() {

        soundPlayer.play(BeepType.BEEP);

        // Started for a result with code 0, so its return also passes through onActivityResult.
        startActivityForResult(new Intent(this, BookSettings.class), 0);
        
    }

}
