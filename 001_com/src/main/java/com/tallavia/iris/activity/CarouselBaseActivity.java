/*
 * Abstract base for carousel screens: subclasses supply the items through setItems and a title,
 * and this class keeps the item list, the current, previous and pending positions, and the speech
 * controller. startLoad runs a CarouselLoadTask and drops any earlier one. Touches go through
 * touchTracker, the CarouselTouchController and handleTouchAction: a press snaps the strip to the
 * nearest page, and a release may schedule settling, after which onScrollSettled selects the
 * nearest page and speaks it. selectPosition moves the highlight from the old index to the new
 * one, and getCurrentItem returns null when position is out of range. Color scheme changes found
 * on resume or after a returned activity repaint the pages, the message view and the items.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.iris.carousel.ActivityItem;
import com.tallavia.iris.carousel.BaseCarouselItem;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.ItemAction;
import com.tallavia.iris.input.gesture.CarouselCallbacks;
import com.tallavia.iris.input.gesture.CarouselTouchController;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.iris.controller.CarouselController;
import com.tallavia.iris.view.CarouselTask;
import com.tallavia.iris.view.CarouselView;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.DisplayInfoProvider;
import com.tallavia.prodigi.common.ui.ScreenInfo;
import com.tallavia.prodigi.common.ui.FontSizes;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.view.MessageView;

import java.util.ArrayList;
import java.util.List;

public abstract class CarouselBaseActivity extends CommonActivity implements CarouselCallbacks {
	private static final String className = CarouselBaseActivity.class.getName();

	/**
	 * Static, so all carousel activities share these three action objects.
	 */
	public final static ItemAction SORT_BY_NAME = new ExitCarouselAction();
	public final static ItemAction SORT_BY_DATE = new ExitAndFinishCarouselAction();
	public final static ItemAction SORT_BY_SIZE = new RemoveCarouselItemAction();

	public CarouselView carouselView;
	/**
	 * Padded in onCreate so that the items sit centered on the screen.
	 */
	LinearLayout contentLayout;

	protected MessageView messageView;

	/**
	 * The palette last applied by applyTheme; it is also pushed to every item.
	 */
	protected ColorPalette theme;

	/**
	 * List of all the carousel items
	 */
	public final List<CarouselItem> items = new ArrayList<CarouselItem>();
	/**
	 * position in the carousel - current item
	 */
	public int position = 0;
	/**
	 * position in the carousel - previous item
	 */
	public int previousPosition = -1;
	/**
	 * position in the carousel - requested item
	 */
	public int pendingPosition = -1;

	/**
	 * Tts controller
	 */
	public CarouselController speaker;

	/**
	 *	Carousel load task
	 */
	public CarouselLoadTask loadTask;

	/**
	 * Created in onCreate; dispatchTouchEvent feeds it every event, and handleTouchAction reads
	 * and writes its fields directly.
	 */
	private CarouselTouchController gestureController;

	@Override
	protected ActionMap createActionMap() {
		final ActionMap config = new ActionMap(104);
		// Action 0 runs CarouselStartRunnable for this activity.
		config.setAction(0, new CarouselStartRunnable(this));
		return config;
	}

	@Override
	public void onPause() {
		// The scheme is saved before super.onPause, so hasChanged can later compare against it.
		AppSettings.getInstance().save(AppSettings.getInstance().colorScheme, this);
		super.onPause();
	}

	@Override
	public void onActivityResult(int id, int resultCode, Intent data) {
		switch (resultCode) {
		// A returned activity with result -166 reopens the current item.
		case -166:
			openCurrentItem();
			break;
		}

		if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().colorScheme, this)) {
			// Repaints only if the color scheme differs from the one saved in onPause.
			applyTheme();
		}

		super.onActivityResult(id, resultCode, data);
  	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (! isClosing()) {
			gestureController = new CarouselTouchController(this);
			setContentView(R.layout.carousel);
			carouselView = (CarouselView) findViewById(R.id.carouselView);
			contentLayout = (LinearLayout) findViewById(R.id.carousel_content);
			messageView = (MessageView) findViewById(R.id.messageview);
			messageView.setGravity(Gravity.CENTER_VERTICAL);

			carouselView.setHorizontalScrollBarEnabled(false);
			carouselView.fontConfig = FontSizes.getInstance().getCurrent();
			carouselView.textSize = carouselView.fontConfig.size;
			// The size of the pictures. Worked example: pageWidth 400 and textSize 40 give
			// 400 - 40/0.8 = 350.
			carouselView.pageIndex = (int) (carouselView.pageWidth - carouselView.textSize / 0.8F);

			applyTheme();

			// Example: a screen width of 1080 and item bounds 900 wide give 90 pixels of padding
			// on each side.
			int maxPadding = DisplayInfoProvider.get().getItemBounds().width();
			int actualPadding = (ScreenInfo.width - maxPadding) / 2;
			contentLayout.setPadding(actualPadding, 0, actualPadding, 0);

			// The first load starts with position -1, no file name and no save.
			loadAt(-1);
		}
	}

	@Override
	public void onResume() {
		// The controller is fetched and started on every resume, before super.onResume.
		speaker = AppInitializer.getController();
		speaker.start();

		super.onResume();

		if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().colorScheme, this)) {
			applyTheme();
			// After a scheme change the pages are also rebuilt, so they are redrawn with the new
			// colors.
			onBackLongPress();
		}

		// Read again on every resume; it defaults to false when the preference is missing.
		carouselView.speechEnabled = AppSettings.getInstance().preferenceStore.getBoolean("settings_speech_on", false);
	}

	/**
	 * Applies the selected theme
	 */
	public void applyTheme() {
		theme = Themes.getCurrentPalette();
		getWindow().getDecorView().setBackgroundColor(theme.getBackgroundColor());

		carouselView.colorScheme = theme;
		final ViewGroup pageContainer = carouselView.getPageContainer();
		final int childCount = pageContainer.getChildCount();
		for (int index = 0; index < childCount; index++) {
			final TextView page = CarouselView.getPageTextView(pageContainer, index);
			if (page != null) {
				page.setBackgroundColor(carouselView.colorScheme.getBackgroundColor());
				// Each page keeps the alpha of its current text color, and only the color comes
				// from the new foreground.
				page.setTextColor(Themes.withAlpha(carouselView.colorScheme.getForegroundColor(),
						Color.alpha(page.getCurrentTextColor())));
			}
		}
		messageView.applyTheme(theme);

		for (CarouselItem item : items) {
			item.setColorScheme(theme);
		}
	}

	public void onBackLongPress() {
		// An empty list shows the empty message. Otherwise pages are rebuilt from items at the
		// current position, and only when the carousel already has children.
		if (items.isEmpty()) {
			showEmptyMessage();
		} else {
			carouselView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			if (carouselView.getChildCount() != 0 && items != null) {
				carouselView.getPageContainer().removeAllViews();
				carouselView.handler.setItems(items, position);
				carouselView.post(new CarouselTask(carouselView, position, items));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Restored in onRestoreInstanceState, where a missing key gives 0.
		outState.putInt("LastCarouselPosition", position);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		//scroll to previous position
		int lastPosition = savedInstanceState.getInt("LastCarouselPosition", 0);
		// Does nothing when the items have not loaded yet, because scrollToPosition returns on an
		// empty list.
		scrollToPosition(lastPosition);

	}

	/**
	 * Populates the items of the carousel
	 * @param input the list of items to be processed by the carouselview
	 */
	public abstract void setItems(final List<CarouselItem> input);

	/**
	 * @return the title of the carousel screen
	 */
	public abstract String getCarouselTitle();

	public final void loadAt(final int position) {
		startLoad(position, "", false, "");
	}

	/**
	 * Loads the carousel
	 */
	public final void startLoad(
			final int position,
			final String fileName,
			final boolean save,
			final String extension) {
		// Any running load is cancelled and dropped, so only the newest task is referenced.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		//start the load process
		loadTask = new CarouselLoadTask(this, position, fileName, save, extension);
		loadTask.execute();
	}

	/**
	 * Finds and returns the index of a carousel item
	 */
	public final int indexOfItem(String fileName) {
		if (!items.isEmpty()) {
			for(CarouselItem item : items) {
				final String itemFileName;
				if (item instanceof BaseCarouselItem) {
					itemFileName = ((BaseCarouselItem)item).getFileName();
				} else if (item instanceof ActivityItem) {
					itemFileName = ((ActivityItem)item).getFolderName();
				} else {
					itemFileName = item.getTitle().text;
				}

				if (fileName.equals(itemFileName)) {
					return items.indexOf(item);
				}
			}
			Log.e(className, "The file or folder was not found: " + fileName);
		}

		return -1;
	}

	/**
	 * Scrolls to the selected position in the carouselView
	 */
	public final void scrollToPosition(final int position) {
		// On an empty list, position, previousPosition and the highlights stay unchanged.
		if (items.isEmpty()) {
			return;
		}

		previousPosition = this.position;
		selectPosition(position);
		// Post a request to update the pages
		carouselView.post(new CarouselRefreshRunnable(this, position));
	}

	final void selectPosition(int position) {
		// deselect previous position
		if (this.position >= 0 && this.position < items.size()) {
			final CarouselItem previousItem = items.get(this.position);
			if (previousItem != null) {
				previousItem.setHighlighted(false);
			}
		}

		this.position = position;

		// select new position
		if (this.position >= 0 && this.position < items.size()) {
			final CarouselItem newItem = items.get(this.position);
			if (newItem != null) {
				newItem.setHighlighted(true);
			}
		}
	}

	@Override
	public int getIdleTimeout() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		// position is set straight from the nearest page and not through selectPosition, so
		// highlight flags are left as they were before the hold action opens.
		if (items.isEmpty()) {
			super.onBackPressed();
		} else {
			position = carouselView.getNearestPage();
			final CarouselItem item = getCurrentItem();
			if (item != null) {
				item.getHoldAction().open(this);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Once the activity is exiting, every touch is consumed and ignored.
		if (activityState == ActivityState.EXIT) {
			return true;
		}
		// The tracker sees the event first, then the gesture controller, then the scrolling logic,
		// and only then the views.
		touchTracker.track(event);
		gestureController.onTouchEvent(event);
		handleTouchAction(event);
		return super.dispatchTouchEvent(event);
	}

	public void handleTouchAction(final MotionEvent action) {
		final CarouselTouchController controller = gestureController;
		final float newX = action.getX();

		switch (action.getAction()) {

			case MotionEvent.ACTION_DOWN:
				/**
				 * press down - it must be aligned
				 */
				controller.handler.removeCallbacks(controller.settleRunnable);

				final int alignment = controller.getScrollPosition();
				// Example: scroll position 950 with pageWidth 400 gives 2.375, rounded to page 2,
				// so the strip jumps to x 800.
				final int nearestPage = Math.round((float) alignment / controller.pageWidth);
				final int pageX = nearestPage * controller.pageWidth;
				controller.callbacks.scrollToX(pageX, 0);

				controller.longPressed = false;
				// A press during settling stops the scroller; otherwise the scroll position at the
				// start of the drag is recorded.
				if (controller.settling) {
					controller.scroller.stop();
					controller.settling = false;
				} else {
					controller.startScroll = controller.getScrollPosition();
				}
				controller.downX = newX;
				long currentTime = action.getEventTime();
				// A press at least 25 ms after the last release also brings the carousel onto the
				// current item's page.
				if (currentTime - controller.lastUpTime >= 25L)
					controller.callbacks.scrollToCurrentPage();
				break;

			case MotionEvent.ACTION_MOVE:
				/**
				 * Movement
				 */
				break;

			case MotionEvent.ACTION_UP:
				/**
				 * press up
				 */
				controller.stopTracking();
				// downX of -1 marks that no press is active; it is reset below so a second release
				// does nothing.
				if (controller.downX != -1.0F) {
					controller.lastUpTime = action.getEventTime();
					final int mid = AppSettings.getInstance().leftEdge.getLeftEdgeWidth();
					// Settling needs the pointer to have moved, and then speech off, the left edge
					// off, or either x past the edge width. Example: speech and edge on, width
					// 100, down at 40 and up at 60 give no settling.
					final boolean autoScroll = controller.downX != newX
							&& (!AppSettings.getInstance().preferenceStore.getBoolean("settings_speech_on", false)
							|| !AppSettings.getInstance().leftEdge.getState() || controller.downX > mid || newX > mid);
					if (autoScroll) {
						if (!controller.settling) {
							// The settling flag keeps the runnable from being posted twice; a new
							// press removes it again.
							controller.settling = true;
							controller.flingStart = controller.getScrollPosition();
							controller.handler.postDelayed(controller.settleRunnable, 50L);
						}
					}
					controller.downX = -1.0F;
				}
				break;
		}
	}

	@Override
	public void onTapEvent(MotionEvent motionevent) {
		Log.i(className, "Single Tap");

		openCurrentItem();
	}

	private void openCurrentItem() {
		if (items.isEmpty()) {
			return;
		}
		final int page = carouselView.getCurrentPage();
		// A tapped item beside the current one becomes current as it opens: the carousel comes to
		// it and highlights it, so that the screen rests on it when it comes back.
		if (page != position && page >= 0 && page < items.size()) {
			// A tapped neighbouring page is scrolled to and highlighted before it opens.
			scrollToPosition(page);
		}
		// When page is past the end, getCurrentItem returns null and nothing opens.
		position = page;

		final CarouselItem item = getCurrentItem();
		if (item != null) {
			Log.i(className, "\"" + item.getTitle() + "\" selected");
			// Speech stops before the item's open action runs.
			speaker.stop();
			item.getOpenAction().open(this);
		}
	}

	@Override
	public void onLongPress(final MotionEvent motionevent) {
		/**
		 * Long press & hold gesture
		 */
		if (touchTracker.isValidGesture()) {
			final CarouselTouchController controller = gestureController;
			controller.longPressed = true;
			controller.stopTracking();

			if (!items.isEmpty()) {
				position = carouselView.getCurrentPage();
				// The secondary action opens only when the current page equals the nearest page.
				if (position == carouselView.getNearestPage()) {
					final CarouselItem item = getCurrentItem();
					if (item != null) {
						item.getSecondaryAction().open(this);
					}
				}
			}
  		}
	}

	@Override
	public final void scrollToCurrentPage() {
		// Both page scrolls run 50 ms later through runDelayed.
		runDelayed(new ScrollToCurrentPageRunnable(this), 50);
	}

	@Override
	public final void scrollBackToCurrentPage() {
		runDelayed(new ScrollBackToCurrentPageRunnable(this), 50);
	}

	@Override
	public final void scrollToX(int x, int y) {
		// The y argument is ignored, so the vertical scroll is always 0.
		carouselView.scrollTo(x, 0);
	}

	@Override
	public final void smoothScrollToX(int x, int y) {
		carouselView.smoothScrollTo(x, 0);
	}

	@Override
	public final int getScrollPosition() {
		return carouselView.getScrollX();
	}

	@Override
	public final void onPositionChanged(int position) {
		// An empty carousel keeps its position and is only logged.
		if (items.isEmpty()) {
			Log.w(className, "Cannot change position : EMPTY CAROUSEL");
			return;
		}
		Log.i(className, "Position changed to item " + position);
		previousPosition = this.position;
		selectPosition(position);
		// Update items
		carouselView.updateContentDescriptions(previousPosition, this.position, items);
		carouselView.notifyPageSelected(position);

		final CarouselItem item = getCurrentItem();
		if (item != null) {
			speaker.speak(item);
		}
	}

	@Override
	public final void onScrollSettled() {
		// A settle that arrives after exit is ignored.
		if (activityState == ActivityState.EXIT) {
			return;
		}
		selectPosition(carouselView.getNearestPage());

		// Unlike onPositionChanged, which always speaks, speech here depends on the speech
		// preference, which defaults to false.
		if (AppSettings.getInstance().preferenceStore.getBoolean("settings_speech_on", false)) {
			final CarouselItem item = getCurrentItem();
			if (item != null) {
				speaker.speak(item);
			}
		}
	}

	public final CarouselItem getCurrentItem() {
		// Example: with 3 items, position 2 returns the last item, while 3 or -1 return null.
		return (!items.isEmpty() && position < items.size() && position != -1) ? items.get(position) : null;
	}

	public int getItemCount() {
		return items.size();
	}

	/**
	 * Displays an "Empty" MessageView
	 */
	void showEmptyMessage() {
		carouselView.setVisibility(View.GONE);
		final OcrMessage originalMessage = CommonApplication.getInstance().getMessage(R.string.app_gallery_empty);
		// The text is upper-cased with the chosen language's locale, while the speech text stays
		// as it was.
		final String messageUpperCase =
				originalMessage.text.toUpperCase(AppSettings.getInstance().languagePreference.getLocale());
		// get the formatted string
		final OcrMessage message = new OcrMessage(messageUpperCase, originalMessage.speechText);
		messageView.setText(message.text);
		messageView.setVisibility(View.VISIBLE);
	}
}
