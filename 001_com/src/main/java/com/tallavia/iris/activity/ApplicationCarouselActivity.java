/*
 * Builds the items in a fixed order. Books and calculator appear when switched on and installed,
 * PlayMemories appears when installed, and settings comes last. The PlayMemories flag is read
 * before super.onCreate and is kept current by a package receiver that lives as long as the
 * activity. A return from another screen reloads the list only when the books or calculator switch
 * changed.
 */
package com.tallavia.iris.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tallavia.iris.activity.gallery.ImageGalleryActivity;
import com.tallavia.iris.activity.magnifier.ConnectMagnifierActivity;
import com.tallavia.iris.activity.settings.SystemSettingsActivity;
import com.tallavia.iris.carousel.ActivityItem;
import com.tallavia.iris.carousel.ActivityResultItem;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

import java.util.List;

/**
 * The carousel home: the magnifier, the distance camera, the gallery, the installed applications
 * (books and calculator while switched on, PlayMemories) and the settings, one item each.
 */
public class ApplicationCarouselActivity extends CarouselBaseActivity {

	/**
	 * True while PlayMemories is installed; PackageChangeReceiver keeps it current.
	 */
	boolean sonyInstalled;

	private final BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Computed before super.onCreate, so any setItems call made during the base class's
		// creation sees it rather than the default false.
		sonyInstalled = launchIntentOf(R.string.app_playmemories_package_name) != null;
		super.onCreate(savedInstanceState);

		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; leaving the receiver registered would leak it
		// past the activity.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The settings item saved these two when it opened the settings.
		if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().calculatorSetting, this)
				|| AppSettings.getInstance().hasChanged(AppSettings.getInstance().booksSetting, this)) {
			loadAt(position);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setItems(final List<CarouselItem> input) {
		input.add(new ActivityResultItem(R.string.app_magnifier_name, R.drawable.ic_prodigi_magnifier, this,
				ConnectMagnifierActivity.class, 0));
		input.add(new ActivityResultItem(R.string.app_distance_name, R.drawable.ic_prodigi_category_distance, this,
				DistanceActivity.class, 0));
		input.add(new ActivityResultItem(R.string.app_gallery_name, R.drawable.ic_prodigi_category, this,
				ImageGalleryActivity.class, 0));
		// The item needs both the switch on and the app installed; if either is missing, the item
		// is left out and later items move up.
		if (AppSettings.getInstance().booksSetting.isEnabled()) {
			addApplication(input, R.string.app_books_name, R.drawable.ic_prodigi_book, R.string.app_books_package_name);
		}
		if (AppSettings.getInstance().calculatorSetting.isEnabled()) {
			addApplication(input, R.string.app_calculator_name, R.drawable.ic_prodigi_calculator,
					R.string.app_calculator_package_name);
		}
		// addApplication still checks the launch intent, so a stale flag cannot add an item for an
		// absent app.
		if (sonyInstalled) {
			addApplication(input, R.string.app_playmemories_name, R.drawable.ic_prodigi_category_distance,
					R.string.app_playmemories_package_name);
		}
		input.add(new SettingsCarouselItem(this, this, SystemSettingsActivity.class));
	}

	/**
	 * Adds the application's item when it is installed. It starts in its own task with the
	 * settings of the moment.
	 */
	private void addApplication(final List<CarouselItem> input, final int title, final int icon, final int packageName) {
		final Intent intent = launchIntentOf(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The preferences are serialized when the list is built, not when the item is tapped.
			intent.putExtra("preferencesExtra", PreferenceRegistry.getInstance().serialize());
			intent.putExtra("AnnounceMenuClosure", false);
			input.add(new ActivityItem(title, icon, this, intent));
		}
	}

	private Intent launchIntentOf(final int packageName) {
		// Returns null when the package is not installed or has no launcher activity; callers
		// treat null as absent.
		return getPackageManager().getLaunchIntentForPackage(getString(packageName));
	}

	@Override
	public String getCarouselTitle() {
		return CommonApplication.getInstance().getMessage(R.string.simple_menu_name).text;
	}
}
