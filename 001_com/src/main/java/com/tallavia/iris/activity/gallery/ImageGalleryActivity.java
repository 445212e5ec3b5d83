/*
 * Shows the images folder as a carousel in three parts: subfolder categories sorted by name, then
 * the distance category when its folder exists and the paste category, then image files and page
 * folders in reverse name order. The number of items before the first file is kept in folderCount,
 * so a path reported by the OCR background service can be turned into a carousel index.
 * getExpectedItemCount is compared with the current item count: a mismatch makes onResume reload
 * and makes an OCR update finish the activity. The OCR client is connected in onCreate and
 * disconnected in onDestroy.
 */
package com.tallavia.iris.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.settings.GallerySettings;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.ActivityItem;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.FolderItem;
import com.tallavia.iris.carousel.ImageItem;
import com.tallavia.iris.carousel.ThumbnailTask;
import com.tallavia.iris.file.FileExtensions;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.ocr.services.IOcrBackgroundServiceEvents;
import com.tallavia.iris.ocr.services.OcrBackgroundClient;
import com.tallavia.iris.view.CarouselView;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Gallery of the captured images, their categories and documents.
 */
public class ImageGalleryActivity extends GalleryActivity implements IOcrBackgroundServiceEvents {

	private OcrBackgroundClient ocrClient;
	/**
	 * Number of items placed before the first file item, rebuilt by each setItems call; with two
	 * subfolders and an existing distance folder it is 2 + 1 + 1 = 4, so the first file sits at
	 * index 4.
	 */
	private int folderCount = 0;
	protected PageSegmentationSerializer serializer;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected File getFolder() {
		final File file = new File(IrisApplication.imagesFolder);
		return file;
	}

	@Override
	protected int getExpectedItemCount() {

		File[] files = FileUtils.listImagesAndDirectories(getFolder());

		// Clean up the cache and reload the files if necessary
		if (FileUtils.deleteEmptyImages(getFolder(), files)) {
			files = FileUtils.listImagesAndDirectories(getFolder());
		}

		// Entries left after cleanup, plus one for the distance category if its folder exists; 5
		// entries with that folder give 5 + 1 + 1 = 7.
		int count = files.length;

		if (new File(IrisApplication.getDistanceFolder()).exists()) {
			count++;
		}

		count++; // Category that is always shown

		return count;
	}

	@Override
	protected String[] getExtensions() {
		return FileExtensions.IMAGE_EXTENSIONS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getScreenTitle() {
		return IrisApplication.getInstance().getMessage(R.string.app_gallery_name).text;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Connects to the OCR background service.
	 * </p>
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate so it is not null if items are built during it; document items
		// receive it in setItems.
		serializer = new PageSegmentationSerializer();
		// A device that has not captured yet has no images folder, whose files the gallery lists and
		// counts.
		getFolder().mkdirs();

		super.onCreate(savedInstanceState);

		if (!isSetupSkipped()) {
			// Register to OCR service events
			ocrClient = OcrBackgroundClient.create(this);
			ocrClient.connect();
		}
	}

	@Override
	public void onPause() {
		// Stops the carousel handler before the base pause handling.
		carouselView.handler.stop();

		super.onPause();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {

		// Realigns the carousel on the stored position before the base onResume reloads or
		// refreshes the page texts.
		if (carouselView.getCurrentPage() != position) {
			scrollToPosition(position);
		}
		super.onResume();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregister to OCR service events
		if (ocrClient != null) {
			ocrClient.disconnect();
		}
	}

	@Override
	public final void onBackLongPress() {
		// Snap mode is switched on before the base long back press handling runs.
		carouselView.setSnapMode(true);
		super.onBackLongPress();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Fills the given list with the subfolders of the gallery folder, the
	 * category items, then its image files and document folders.
	 * </p>
	 * 
	 */
	@Override
	public void setItems(final List<CarouselItem> items) {
		// Reset because every call counts the categories again from zero.
		folderCount = 0;
		final File currentFile = getFolder();
		// Add folders to the pager
		final File[] folders = FileUtils.listSubdirectories(currentFile);

		if (folders != null) {
			Arrays.sort(folders);
			for (final File folder : folders) {
				final String path = folder.getPath();
				final String name = folder.getName();

				final Intent intent = new Intent(this, CategoryGalleryActivity.class);
				intent.putExtra("FolderPath", path);
				intent.putExtra("FolderName", name);


				ActivityItem item;
				item= new ImageCategoryMenuItem(this, this, intent, name, path);


				item.setTitle(new OcrMessage(folder.getName()));
				items.add(item);
				++folderCount;
			}
		}


		if (new File(IrisApplication.getDistanceFolder()).exists()) {
			items.add(new ImageDistanceCategoryItem(this, this, DistanceGalleryActivity.class));
			++folderCount;
		}


		items.add(new ImagePasteCategoryItem(this, this, TextGalleryActivity.class));
		++folderCount;

		// Add files to the pager
		File[] files = FileUtils.listImagesAndPageDirectories(currentFile);

		// Clean up the cache and reload the files if necessary
		if (FileUtils.deleteEmptyImages(currentFile, files)) {
			files = FileUtils.listImagesAndPageDirectories(currentFile);
		}

		// Start on the first file, or on the last category when there are no
		// files
		if (position == 0 && previousPosition == -1) {
			if (files != null && files.length > 0) {
				position = folderCount;
			} else {
				position = folderCount - 1;
			}
		}

		if (files != null) {
			// Reverse name order puts the names that sort last first; onOcrBackgroundUpdate sorts
			// the same way so its indexes line up.
			Arrays.sort(files, Collections.reverseOrder());
			for (final File file : files) {
				if (file.isDirectory()) {
					final String path = file.getPath();
					final String name = file.getName();
					final Intent intent = new Intent(this, DocumentGalleryActivity.class);
					intent.putExtra("FolderPath", path);
					intent.putExtra("FolderPath", path);
					final ImageDocumentMenuItem imageDocItem = new ImageDocumentMenuItem(this, this, intent, serializer, name, path);
					items.add(imageDocItem);
				} else {
					final ImageItem imageItem = new ImageItem(file, this);
					items.add(imageItem);
				}
			}
		}

		// If the position is past the items, go to the last category
		if (position >= items.size()) {
			position = folderCount - 1;

		}
	}

	@Override
	public void onOcrBackgroundUpdate(final String file) {
		// Indexes computed below are only meaningful when the item list matches the folder
		// contents.
		final boolean updateCursor = getExpectedItemCount() == getItemCount();

		if (updateCursor) {

			File[] files = FileUtils.listImagesAndPageDirectories(getFolder());
			Arrays.sort(files, Collections.reverseOrder());

			int i = 0;
			for (; i < files.length; ++i) {
				// A prefix match lets a path inside a page folder select that folder; a path
				// matching no listed entry ends the update.
				if (file.startsWith(files[i].getAbsolutePath())) {
					break;
				}
			}

			if (i == files.length) {
				return;
			}

			// Files follow the categories, so with folderCount 3 the file at i = 2 is item 5.
			final int newIndex = i + folderCount;
			final CarouselItem item = items.get(newIndex);
			if (item instanceof ImageItem) {
				final ImageItem imageItem = (ImageItem) item;
				final File tmpFile = files[i];
				imageItem.setFile(tmpFile);
			} else if (item instanceof FolderItem) {
				final FolderItem shortcut = (FolderItem) item;

				// Any running thumbnail task is cancelled before a new one starts, so only one
				// task works on the folder item.
				if (shortcut.getFolder().exists()) {
					if (shortcut.thumbnailTask != null) {
						shortcut.thumbnailTask.cancel(true);
					}
					shortcut.thumbnailTask = new ThumbnailTask(shortcut, (byte) 0);
					shortcut.thumbnailTask.execute();
				}
			}

			final CarouselView carousel = carouselView;
			final TextView textView = CarouselView.getPageTextView(carousel.getPageContainer(), position);

			// The page text is only rewritten when the current page's text view is empty.
			final boolean updateText = textView != null && textView.getText().length() == 0;
			final Runnable updateItemIndex = new ImageGalleryItemUpdateRunnable(this, newIndex, item, updateText);

			// Posting on the carousel view runs the update on the UI thread.
			carousel.post(updateItemIndex);
		} else {
			Log.e(className, "The number of images does not match the number of items, we need to reload the ImageGalleryActivity");
			// Finish the activity to restart it
			setResult(-166);
			finish();
		}
	}

	@Override
	public void onOcrBackgroundImageRotated(final String path) {
		// The cached thumbnail is deleted before the item removal is posted to the carousel.
		ThumbnailHelper.deleteThumbnail(new File(path + ".thumb"));
		final Runnable removeImageItem = new ImageGalleryRemoveItemRunnable(this, path);
		carouselView.post(removeImageItem);
	}

	@Override
	public void openSettings() {
	    beepPlayer.play(BeepType.BEEP);

		// Opens the gallery settings with request code 103, after the beep.
		startActivityForResult(new Intent(this, GallerySettings.class), 103);
	}
}
