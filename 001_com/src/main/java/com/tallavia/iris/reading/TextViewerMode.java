/*
 * Reading mode that does not read by itself. When reading starts at a rectangle, it opens
 * TextViewerActivity with the file, text size, line count and start rectangle. Most other mode
 * calls are empty or return fixed values. Page segmentations are still passed to the image view.
 * The accurate-done beep plays only if no viewer has been launched since the last onActivate.
 */
package com.tallavia.iris.reading;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.activity.TextViewerActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.view.ImagePanZoomView;
import com.tallavia.prodigi.common.application.CommonActivity;

/**
 * Class managing display of text in a child activity
 *
 */
public class TextViewerMode extends ReadingMode {

	private final String logTag = TextViewerMode.class.getName();

	String filePath;
	/**
	 * Both start at -1 and are sent unchanged as the TextSize and NumberOfLines extras.
	 */
	float textSize = -1;
	int numberOfLines = -1;

	/**
	 * Set by onRectChanged and cleared by onActivate; while true, onPageSegmentationChanged plays
	 * no accurate-done beep.
	 */
	private boolean reading = false;
	private final ImagePanZoomView imageView;

	public TextViewerMode(ImagePanZoomView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void setPageSegmentation(IPageSegmentation pageResult) {}

	@Override
	public final void setLayout(String layoutName) {}

	@Override
	public final boolean isReading() { 
		return false;
	}

	@Override
	public final boolean isPaused() {
		return false;
	}

	@Override
	public final boolean isStopped() {
		return false;
	}

	@Override
	public final boolean changeTextSize(float progress) {
		// Reports success without changing anything here.
		return true;
	}

	@Override
	public final void onActivate() {
		reading = false;
	}

	@Override
	public final void onRectChanged(Rect wordRect) {
		// Does not call super, so no wake lock is taken. A non-null rect starts reading at that
		// word; otherwise the visible part of the image is sent as the start area.
		boolean readFromSelectedWord = wordRect != null;
        this.reading = true;
		
		Log.i(logTag, "start TextViewerActivity with request code=102" 
    			+ " textSize=" + this.textSize 
    			+ " nofLines=" + this.numberOfLines
    			+ " readFromWord=" + readFromSelectedWord);
    	Intent intent = new Intent(IrisApplication.getAppContext(), TextViewerActivity.class);
    	intent.putExtra("filename", filePath);
     	intent.putExtra("TextSize", this.textSize);
     	intent.putExtra("NumberOfLines", this.numberOfLines);
     	intent.putExtra("AutoStart", true);
     	intent.putExtra("ReadFromCurrentWord", readFromSelectedWord);
     	
    	if (readFromSelectedWord) {
			Log.i(logTag, "start TextViewerActivity with word rect=" + wordRect);
			intent.putExtra("CurrentWordRect", wordRect);
    	}
    	else {
    		Rect imgRect = imageView.getVisibleRect();
    		Log.i(logTag, "start TextViewerActivity with image rect=" + imgRect);
			intent.putExtra("CurrentWordRect", imgRect);
    	}
    	
        // Request code 102 identifies this launch when the result comes back to the activity's
        // onActivityResult.
        CommonActivity.getInstance().startActivityForResult(intent, 102);
	}

	@Override
	public final void onReadingStarted() {}

	@Override
	public final void onReadingStopped() {}

	@Override
	public final void onReadingEnded() {}

	@Override
	public final void onViewChanged() {}

	@Override
	public final void onRestart() {}

	@Override
	public final void onPause() {}

	@Override
	public final void onResume() {}

	@Override
	public final void onStop() {}

	@Override
	public void onPageSegmentationChanged(IPageSegmentation segmentation) {

		// A null segmentation is only logged; nothing is shown.
		if (segmentation != null) { // success
			if (imageView != null)
				imageView.setPageSegmentation(segmentation);
			else
				Log.e(logTag, "onPageSegmentationChanged -> IMAGE VIEW is NULL");
			
			if (!reading)
			{
				playAccurateDoneBeep(segmentation);
			}
		} else {
			Log.w(logTag, "onPageSegmentationChanged -> PAGE RESULT is NULL");
		}
	}

	@Override
	public final Rect getCurrentWordRect() {
		return null;
	}

	@Override
	public final void onWordSelected(IPageSegmentation pageSegmentation, Rect rect) {
	}

	@Override
	public final void onPageFailed() {
	}

	@Override
	public final boolean isFinished() {
		return false;
	}
}
