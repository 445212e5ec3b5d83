package com.tallavia.iris.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.FolderItem;
import com.tallavia.iris.carousel.ImageItem;
import com.tallavia.iris.file.ExtensionFilter;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.ocr.serialization.DocumentIndex;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.view.CarouselView;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.ScreenInfo;
import com.tallavia.prodigi.common.ui.VirtualBackButtonView;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

import java.io.File;
import java.util.List;

/**
 * Base class for all activities that display a carousel of file browsing
 * related selectable items.
 */
public abstract class GalleryActivity extends CarouselBaseActivity {

	/**
	 * Runtime class name of the concrete subclass, so subclasses log under their own name.
	 */
	protected final String className = getClass().getName();

	private VirtualBackButtonView virtualBackButton;

	/**
	 * Returns the folder displayed by the gallery.
	 * 
	 * @return the gallery folder
	 */
	protected abstract File getFolder();

	/**
	 * Returns the expected number of items.
	 * 
	 * <p>
	 * This method is used to detect item changes by comparing its result to
	 * the number of items returned by {@link #getItemCount()}.
	 * </p>
	 * 
	 * @return the expected number of items.
	 */
	protected abstract int getExpectedItemCount();

	/**
	 * Called during a long press event.
	 * 
	 * <p>
	 * A long press in the top left corner of the screen opens the settings.
	 * </p>
	 */
	@Override
	public final void onLongPress(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		// The settings corner is a square one fifth of the screen's height on each side; with a
		// height of 1000 it is 200 by 200, and points on its edges do not count.
		final int size = ScreenInfo.height / 5;

		if (x > 0 && x < size && y > 0 && y < size) {
			openSettings();
		} else {
			super.onLongPress(ev);
		}
	}

	/**
	 * Returns the file extensions retained by the gallery when listing its
	 * folder.
	 * 
	 * @return the file extensions
	 */
	protected abstract String[] getExtensions();

	/**
	 * @return the title that the screen announces
	 */
	public abstract String getScreenTitle();

	@Override
	public final String getCarouselTitle() {
		return getScreenTitle();
	}

	/**
	 * @return the index of the item of that file or folder name, -1 if none
	 */
	public final int findItemIndex(final String fileName) {
		return indexOfItem(fileName);
	}

	/**
	 * Lists the folder again and shows the item at that position.
	 */
	public final void reloadGallery(final int position) {
		loadAt(position);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * This implementation handles the results of the item menu and of the
	 * other gallery screens, then refreshes the title of the current folder
	 * item from its document index.
	 * </p>
	 * 
	 * @param requestCode
	 *            - The requestCode you originally supplied to
	 *            startActivityForResult(), allowing you to identify who this
	 *            result came from.
	 * @param resultCode
	 *            - The result code returned by the child activity.
	 * @param data
	 *            - An Intent, which can return result data to the caller
	 *            (various features as described by Intent).
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Empty defaults let the checks below treat an absent extra like an empty one. getString
		// can still return null, hence the null checks as well.
		String fileToOpenPath = "";
		String folderToDisplayPath = "";
		if (data != null && data.getExtras() != null) {
			if (data.hasExtra("File")) {
				fileToOpenPath = data.getExtras().getString("File");
			}
			if (data.hasExtra("Path")) {
				folderToDisplayPath = data.getExtras().getString("Path");
			}

		}

		if (requestCode == 105) {

			// Runs for every result code of this request, including the ones the switch ignores.
			scrollBackToCurrentPage();

			switch (resultCode) {
				case -109: {
					// Show the new title of the document
					final CarouselItem currentItem = getCurrentItem();
					if (currentItem instanceof FolderItem) {
						((FolderItem) currentItem).setTitle(new OcrMessage(fileToOpenPath));
						carouselView.setPageText(position, currentItem);
					}
					break;
				}
				// The banner is shown here whether or not a file path came back.
				case -65:
					if (fileToOpenPath != null && !fileToOpenPath.isEmpty()) {
						reloadGallery(fileToOpenPath, false, "");
					}

					messagePresenter.show(IrisApplication.getInstance().getMessage(R.string.settings_renamed_image), MessageDuration.SHORT, MessageStyle.CENTERED);
					break;
				case -54:
					if (fileToOpenPath != null && !fileToOpenPath.isEmpty()) {
						reloadGallery(fileToOpenPath, false, "");

						messagePresenter.show(IrisApplication.getInstance().getMessage(R.string.settings_renamed_category), MessageDuration.SHORT, MessageStyle.CENTERED);
					}
					break;
				case -76:
					if (fileToOpenPath != null && !fileToOpenPath.isEmpty()) {
						reloadGallery(fileToOpenPath, false, "");
					}
					break;
				// The page and the item are removed at the same index, so the view and the list
				// stay aligned.
				case -32:
					carouselView.removePage(position);
					items.remove(position);

					// Keep the position inside the remaining items.
					if (!items.isEmpty() && position >= items.size()) {
						position = items.size() - 1;
					}

					// Called after the clamp so it sees an in-range position.
					onBackLongPress();
					if (!items.isEmpty()) {
						items.get(position).setHighlighted(true);
					}
					break;
				case -43:

					if (fileToOpenPath != null && folderToDisplayPath != null && !fileToOpenPath.isEmpty() && !folderToDisplayPath.isEmpty()) {
						// Only the folder name of "Path" is used to pick the item; the full file
						// path is passed on to be opened after the reload.
						reloadGallery(new File(folderToDisplayPath).getName(), true, fileToOpenPath);

						messagePresenter.show(IrisApplication.getInstance().getMessage(R.string.settings_moved), MessageDuration.SHORT, MessageStyle.CENTERED);
					}
					break;
				case -98:
					if (fileToOpenPath != null && !fileToOpenPath.isEmpty()) {
						Intent exportIntent = new Intent();
						exportIntent.putExtra("File", fileToOpenPath);
						// The export result goes back to this screen's caller with the same code.
						// The screen is closed even when no file path came back.
						setResult(-98, exportIntent);

					}

					onBackPressed();
					break;
				case -87:
					messagePresenter.show(IrisApplication.getInstance().getMessage(R.string.settings_exported), MessageDuration.SHORT, MessageStyle.CENTERED);
					break;
				default:
					break;
			}
		} else if (requestCode == 0
				&& (resultCode == -98 || resultCode == -133 || resultCode == -66)) {
			if (resultCode == -98) {
				if (fileToOpenPath != null && !fileToOpenPath.isEmpty()) {
					reloadGallery(fileToOpenPath, false, "");

					messagePresenter.show(IrisApplication.getInstance().getMessage(R.string.settings_moved), MessageDuration.SHORT, MessageStyle.CENTERED);
				}
			} else if ((resultCode == -133 || resultCode == -66) && data != null && data.getExtras() != null
					&& data.hasExtra("File")) {
				final String filePath = data.getExtras().getString("File");

				if (filePath != null) {
					// Matched by file name only; on -1 the position is left unchanged.
					int newIndex = findItemIndex(new File(filePath).getName());
					if (newIndex != -1) {
						scrollToPosition(newIndex);
					}
				}
			}
		}
		// Runs after every result. A title the user renamed is kept, and so is the current title
		// when the index cannot be read.
		final CarouselItem item = this.getCurrentItem();

		if (item instanceof FolderItem) {
			final File folder = ((FolderItem) item).getFolder();
			if (folder.exists()) {
				final PageSegmentationSerializer serializer = new PageSegmentationSerializer();
				final DocumentIndex index = serializer.unserializeDocIndex(new File(folder, "index.xml").getAbsolutePath());
				if (index != null) {
					if (!index.titleWasRenamedByUser) {
						((FolderItem) item).setTitle(new OcrMessage(index.title));
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Adds the virtual back button.
	 * </p>
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The back button exists only when setup was not skipped; onDestroy checks the same flag
		// before removing it.
		if (!isSetupSkipped()) {
			carouselView.setHorizontalScrollBarEnabled(true);
			// Create the virtual back button, on top of the full content.
			virtualBackButton = addVirtualBackButton();
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Reloads the items if their number changed, otherwise refreshes the page
	 * texts.
	 * </p>
	 */
	@Override
	public void onResume() {
		super.onResume();

		// The check is skipped while a load is running.
		if (loadTask == null) {
			// A count mismatch triggers a full reload at the current position. Otherwise only the
			// page texts are refreshed.
			boolean hasChanges = (getExpectedItemCount() != getItemCount());

			if (hasChanges) {
				reloadGallery(position);
			} else {
				final List<CarouselItem> browser = this.items;
				final CarouselView viewPager = carouselView;
				int counter = browser.size();
				ViewGroup container = viewPager.getPageContainer();
				// The container can hold fewer page views than there are items, so only pages that
				// exist are updated.
				counter = Math.min(browser.size(), container.getChildCount());
				for (int i = 0; i < counter; ++i) {
					viewPager.setPageText(i, browser.get(i));
				}
			}
		}
	}

	/**
	 * Lists the files of the given folder matching the gallery extensions,
	 * listing them again if empty images were cleaned up.
	 * 
	 * @param folder
	 *            the folder
	 * @return the files
	 */
	protected final File[] listGalleryFiles(final File folder) {
		// File.listFiles returns null when the folder is not a readable directory, so callers can
		// get null.
		File[] files = folder.listFiles(new ExtensionFilter(getExtensions()));

		// Clean up the cache and reload the files if necessary
		if (FileUtils.deleteEmptyImages(folder, files)) {
			// Listed again so images deleted by the clean-up are not returned.
			files = folder.listFiles(new ExtensionFilter(getExtensions()));
		}

		return files;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public void onPause() {
        super.onPause();
    }

	/**
	 * {@inheritDoc}
	 * <p>
	 * Removes the virtual back button, cancels the loading of every
	 * {@link ImageItem} and releases their preview bitmaps.
	 * </p>
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (!isSetupSkipped()) {
			if (virtualBackButton != null) {
				virtualBackButton.removeAllViews();
				virtualBackButton = null;
			}

			// Two passes, so every load is cancelled before any preview bitmap is released.
			for (CarouselItem item : this.items) {
				if (item instanceof ImageItem) {
					((ImageItem) item).cancelLoad();
				}
			}
			for (CarouselItem item : this.items) {
				if (item instanceof ImageItem) {
					((ImageItem) item).releasePreviewBitmap();
				}
			}

		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Updates the item views using the application current theme.
	 * </p>
	 */
	@Override
	public final void applyTheme() {
		super.applyTheme();

		if (virtualBackButton != null) {
			virtualBackButton.applyTheme();
		}
	}

	@Override
	public final void handleTouchAction(final MotionEvent ev) {
		// Only the down event inside the back button is kept from the carousel; move and up events
		// still pass through.
		if (virtualBackButton != null && ev.getAction() == MotionEvent.ACTION_DOWN
				&& virtualBackButton.getButtonBounds().contains((int) ev.getX(), (int) ev.getY())) {
			return;
		}
		super.handleTouchAction(ev);
	}

	/**
	 * Reloads the gallery.
	 * 
	 * @param fileName
	 *            - The name of the item to display
	 * @param scrollToItem
	 *            - Passed on to the reload
	 * @param fileToOpen
	 *            - The file path to open after the gallery is reloaded
	 */
	private void reloadGallery(final String fileName, final boolean scrollToItem, final String fileToOpen) {
		startLoad(-1, fileName, scrollToItem, fileToOpen);
	}

	public void openSettings() {
		// Default long-press corner action; subclasses with settings override it.
		beepPlayer.play(BeepType.BEEP_LIMIT_REACHED);
	}
}
