/*
 * The settings entry of the application carousel, with a fixed label and icon, built on an item
 * that opens an activity for a result.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.carousel.ActivityResultItem;
import com.tallavia.iris.carousel.ItemAction;
import com.tallavia.iris.preferences.AppSettings;

final class SettingsCarouselItem extends ActivityResultItem {

	final ApplicationCarouselActivity activity3;
	
	SettingsCarouselItem(ApplicationCarouselActivity activity, CarouselBaseActivity carouselbaseactivity1, Class<?> class1) {
		super(R.string.app_settings_name, R.drawable.ic_prodigi_settings, carouselbaseactivity1, class1, 0);
		this.activity3 = activity;
	}
	
	@Override
	public ItemAction getOpenAction() {
		// Both settings are saved each time the open action is requested, before the inherited
		// action is returned, so they are stored before the settings screen can run.
		AppSettings.getInstance().save(AppSettings.getInstance().calculatorSetting, activity3);
		AppSettings.getInstance().save(AppSettings.getInstance().booksSetting, activity3);
		return super.getOpenAction();
	}
}
