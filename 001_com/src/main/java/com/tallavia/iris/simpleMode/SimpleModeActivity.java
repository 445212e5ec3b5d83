package com.tallavia.iris.simpleMode;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.magnifier.ConnectMagnifierActivity;
import com.tallavia.iris.activity.settings.SystemSettingsActivity;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.weather.LocationTracker;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.wifiLocation.WifiConnectionManager;
import com.tallavia.prodigi.common.wifiLocation.WifiTimeoutTask;

import java.util.Timer;
import java.util.Vector;

/**
 * Full-screen simple menu with a magnifier tile, an optional books tile, the widgets, an optional
 * calculator tile and a settings tile. It is rebuilt whenever packages or their settings change.
 */
public class SimpleModeActivity extends CommonActivity {

	@SuppressWarnings("unused")
	private static final String				TAG					= SimpleModeActivity.class.getName();

	private GridLayout						menuGrid			= null;
	private Vector<MenuItemBase>			items				= null;
	private Timer							refreshTimer;
	SimpleModeWidgets						widgets				= null;
	boolean									booksInstalled		= false;
	boolean									calculatorInstalled	= false;

	/* Listens for package intents to update the menu list options depending on the packages installed */
	private final BroadcastReceiver	packageReceiver		= new PackageChangeReceiver(this);

	public final int getActivityIndex() {
		return 0;
	}

	@Override
	protected final ActionMap createActionMap() {
		final ActionMap map = new ActionMap(104);
		// Action 0 announces the simple menu name through SimpleMenuLoader.
		map.setAction(0, new SimpleMenuLoader(this));
		return map;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		/* Ignore this result code unless the permission setting is enabled */
		if (resultCode == -66 && AppSettings.getInstance().homePreference.isEnabled() == false) {
			return;
		}

		/* Rebuild the menu if the calculator or books setting is required and granted */
		boolean serverValue = AppSettings.getInstance().hasChanged(AppSettings.getInstance().calculatorSetting, this);
		boolean booksValue = AppSettings.getInstance().hasChanged(AppSettings.getInstance().booksSetting, this);
		// Only a setting that changed since the settings tile was tapped triggers a rebuild;
		// otherwise the current tiles stay.
		if (serverValue || booksValue) {
			this.rebuildMenu();
		}

		// The base class sees every result that got past the early return above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.simple_mode);
		items = new Vector<>();
		menuGrid = (GridLayout) findViewById(R.id.grid);
		// Installation is detected once here by asking for a launch intent; after that
		// PackageChangeReceiver keeps these flags current.
		this.booksInstalled = getPackageManager().getLaunchIntentForPackage(getResources().getString(R.string.app_books_package_name)) != null;
		this.calculatorInstalled = getPackageManager().getLaunchIntentForPackage(getResources().getString(R.string.app_calculator_package_name)) != null;
		// rebuildMenu uses items, menuGrid and both flags, so it must run after they are set.
		this.rebuildMenu();

		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		// The package data scheme is needed for the added and removed broadcasts to match. The
		// receiver is unregistered in onDestroy.
		this.registerReceiver(this.packageReceiver, filter);
	}

	/* Rebuilds the menu items */
	final void rebuildMenu() {
		/* MAGNIFIER */
		Intent magnifierIntent = new Intent(this, ConnectMagnifierActivity.class);
		/* BOOKS */
		Intent intent = getPackageManager().getLaunchIntentForPackage(getResources().getString(R.string.app_books_package_name));
		MenuItem menuItem = null;
		// Clearing the grid and the list first keeps repeated resets from stacking duplicate
		// tiles.
		menuGrid.removeAllViews();
		items.clear();
		/* The books entry is shown only if the app is installed and enabled */
		final boolean hasEntries = this.booksInstalled && AppSettings.getInstance().booksSetting.isEnabled();
		/* Center the magnifier if the books entry is hidden */
		items.add(new MenuItem(R.string.app_magnifier_name, R.drawable.ic_prodigi_magnifier, magnifierIntent, this, !hasEntries, menuGrid));
		if (hasEntries) {
			intent.putExtra("AnnounceMenuClosure", false);
			menuItem = new IntentItem(R.string.app_books_name, R.drawable.ic_prodigi_book, intent, this, menuGrid);
			items.add(menuItem);
		}

		// Each reset replaces the widgets object; onResume and RefreshTask read this field. The
		// replaced one stops following the location state.
		LocationTracker.getInstance().state.removeListener(widgets);
		widgets = new SimpleModeWidgets(this, menuGrid);
		items.add(widgets);

		/* CALCULATOR */
		intent = getPackageManager().getLaunchIntentForPackage(getResources().getString(R.string.app_calculator_package_name));
		final boolean hasCalculator = this.calculatorInstalled && AppSettings.getInstance().calculatorSetting.isEnabled();
		if (hasCalculator) {
			menuItem = new IntentItem(R.string.app_calculator_name, R.drawable.ic_prodigi_calculator, intent, this, menuGrid);
			items.add(menuItem);
		}

		/* SETTINGS */
		intent = new Intent(this, SystemSettingsActivity.class);
		/* Center Settings if the calculator is hidden */
		menuItem = new SettingsItem(this, intent, this, !hasCalculator, menuGrid);
		items.add(menuItem);
		menuGrid.setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
	}

	@Override
	public void onPause() {
		// The timer is cancelled so refreshes stop while paused; onResume creates a new one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		AppSettings.getInstance().save(AppSettings.getInstance().colorScheme, this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.packageReceiver);
		LocationTracker.getInstance().state.removeListener(widgets);
	}

	@Override
	public void onResume() {
		super.onResume();

		/* Update weather */
		/* STEP 1: Can we get the location? */
		final boolean locationPermission = WifiConnectionManager.isWifiConnected() && WifiTimeoutTask.isLocationEnabled();
		// Weather needs both Wi-Fi and location; otherwise the loading state is stopped.
		if (locationPermission) {
			/* STEP 2: Start location tracking */
			final LocationTracker tracker = LocationTracker.getInstance();
			tracker.cityChanged = false;
			final boolean hasGPS = tracker.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			final boolean hasNetwork = tracker.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// GPS is preferred. If neither provider is enabled, no updates start, but the refresh
			// timer still runs.
			if (hasGPS) {
				/* STEP 3: GPS available, prefer GPS */
				tracker.startUpdates(LocationManager.GPS_PROVIDER);
			} else if (hasNetwork) {
				/* STEP 3: Network provider instead */
				tracker.startUpdates(LocationManager.NETWORK_PROVIDER);
			}
			/* STEP 4: Start loading screen */
			if (widgets.weatherStatus == WeatherStatus.IDLE) {
				// Only IDLE moves to LOADING, so a load already in progress keeps its state.
				widgets.weatherStatus = WeatherStatus.LOADING;
				// Dots animate only while no weather data is shown, advancing every 750 ms.
				if (!widgets.weatherInfo.isComplete()) {
					widgets.loadingTimer = new Timer();
					widgets.loadingTimer.scheduleAtFixedRate(new LoadingDotsTask(widgets), 0L, 750L);
				}
			}
			/* STEP 5: Start periodic refresh task */
			refreshTimer = new Timer();
			// Runs at once, then every 900000 ms, which is 15 minutes.
			refreshTimer.scheduleAtFixedRate(new RefreshTask(this), 0L, 900000L);
		} else {
			/* STEP 2: Location not available, stop the weather loading */
			widgets.weatherStatus = WeatherStatus.IDLE;
			widgets.stopLoadingDots();
		}

		this.refreshCommon();
		if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().colorScheme, this)) {
			// Restyles the tiles only when the colour scheme changed while paused.
			this.restyleItems();
		}
		if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().languagePreference, this)) {
			// Refreshes the labels so they pick up the language's locale.
			this.refreshLabels();
		}
	}

	/**
	 * Back is consumed, so this screen cannot be left with the back key.
	 */
	@Override
	public void onBackPressed() {
		/* Eat the event, do nothing */
	}

	/* METHOD: Min/Max Beep Override */
	protected final void playMinMaxBeep() {
		this.beepPlayer.play(BeepType.BEEP_MIN_MAX);
	}

	/* Reapply the theme to the grid and all items */
	private void restyleItems() {
		menuGrid.setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
		// Null entries are skipped.
		for (final MenuItemBase item : items) {
			if (item == null) {
				continue;
			}
			item.applyStyle();
		}
	}

	/* Refresh the labels of all items */
	private void refreshLabels() {
		for (final MenuItemBase item : items) {
			if (item == null) {
				continue;
			}
			item.refreshLabel();
		}
	}
}
