package com.tallavia.iris.activity;

import com.tallavia.iris.carousel.ItemAction;
import com.tallavia.prodigi.common.application.ActivityState;

/**
 * 
 * This action will start nothing and will just call setState(EXIT)
 */
final class ExitCarouselAction implements ItemAction {
	ExitCarouselAction() {}
	
	/**
	 * Unlike ExitAndFinishCarouselAction, the activity is not finished here.
	 */
	@Override
	public void open(CarouselBaseActivity activity) {
		activity.setState(ActivityState.EXIT);
	}
}
