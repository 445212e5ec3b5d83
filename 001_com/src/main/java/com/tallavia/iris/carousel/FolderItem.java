package com.tallavia.iris.carousel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.io.File;

/**
 * An item of a folder of pages (a document): opens its gallery, is titled from the folder's index
 * (else its name) and shows its first page once loaded.
 */
public class FolderItem extends ActivityResultItem {

	protected final PageSegmentationSerializer serializer;

	/** The task loading the first page's picture, null when none runs */
	public ThumbnailTask thumbnailTask;

	private Drawable thumbnail;

	public FolderItem(final int title, final int icon, final Activity activity, final Intent intent, final int code,
			final PageSegmentationSerializer serializer) {
		super(title, icon, activity, intent, code);
		this.serializer = serializer;
		final File indexFile = new File(getFolder(), "index.xml");
		final String indexTitle = indexFile.exists() ? serializer.unserializeDocIndex(indexFile.getAbsolutePath()).title : "";
		setTitle(new OcrMessage(indexTitle.isEmpty() ? getFolder().getName() : indexTitle));
	}

	public final File getFolder() {
		return new File(intent.getStringExtra("FolderPath"));
	}

	@Override
	public void onPreviewRequested(final int centerPosition) {
		if (thumbnail == null && thumbnailTask == null) {
			thumbnailTask = new ThumbnailTask(this, (byte) 0);
			thumbnailTask.execute();
		}
	}

	/**
	 * Shows the first page's picture in place of the icon.
	 */
	final void setThumbnail(final Drawable drawable) {
		thumbnail = drawable;
		if (textView != null) {
			textView.setCompoundDrawables(null, drawable, null, null);
		}
	}

	@Override
	protected void showIcon() {
		if (thumbnail != null) {
			setThumbnail(thumbnail);
		} else {
			super.showIcon();
		}
	}
}
