package com.tallavia.iris.activity.magnifier;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.camera.capture.CaptureStateListener;
import com.tallavia.iris.file.DirectoryUtils;
import com.tallavia.iris.file.ExtensionFilter;
import com.tallavia.iris.file.FileExtensions;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.ocr.IOcrTestEvents;
import com.tallavia.iris.ocr.OcrAsianController;
import com.tallavia.iris.ocr.OcrController;
import com.tallavia.iris.ocr.OcrDualController;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.test.TextFilesComparator;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Magnifier activity used for OCR tests.
 * 
 * A captured image is run through OCR, the resulting text is compared with
 * the source text file and HTML reports of the differences are opened in the
 * browser.
 * 
 */
public class OcrTestMagnifierActivity extends MagnifierActivity implements CaptureStateListener,
		IOcrTestEvents {

	// Debugging
	private final String logTag = OcrTestMagnifierActivity.class.getName();

	// Extra Ocr controller used to get the resulting text from each image
	private OcrController ocrController;

	private String outputName;
	private String sourceFile;
	private String outputImagePath;
	private final String postOcrSuffix = "-post_ocr";
	final int pendingCount = 0;
	final OsdMessageSink messages = new OsdMessageSink();
	// set up for pseudo-asian ocr
	int languageCode = 0;

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		// Nothing below runs when the base class reports the activity is already exiting.
		if (isExiting()) {
			return;
		}

		// make sure the location is available before we create our file
		DirectoryUtils.createDirectory(IrisApplication.ocrTestResultsFolder);

		final Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which selects the dual controller below.
		languageCode = intent.getIntExtra("Ocr test language code", 0);
		sourceFile = intent.getStringExtra("Ocr test source file");

		// strip out the extension of the source file
		final String name = new File(sourceFile).getName();
		final String root = FileNames.stripExtension(name);

		// Base name of the source file plus a five-digit index, e.g. "page" becomes "page_00001"
		// unless that image already exists.
		outputName = uniqueOutputName(root);
		// the captured image is saved as .jpg
		outputImagePath = IrisApplication.ocrTestResultsFolder + outputName
				+ ".jpg";

		// create ocr controller to get the text result
		switch (languageCode) {
		// Codes 119 and 122 use the Asian controller; every other code, including the default 0,
		// uses the dual controller.
		case 119:
		case 122:
			ocrController = new OcrAsianController(true, null);
			break;
		default:
			ocrController = new OcrDualController(true, null);
		}

		// set language specific for pseudo-asian ocr testing
		ocrController.setTestLanguage(languageCode);

		// OCR progress and results come back through onOcrTestUpdated and onOcrTestDone on this
		// activity.
		ocrController.setOcrTestListener(this);

		setState(new PreviewState(this));
	}

	@Override
	public void onStart() {
		super.onStart();

		// Live mode is forced each time the activity becomes visible, then the prompt stays until
		// a capture clears it.
		AppSettings.getInstance().magnifierMode.saveInt(AppSettings.getInstance().magnifierMode.indexOf("liveMode"));
		messages.show(CommonApplication.getInstance().getMessage(
				R.string.settings_ocr_test_press_read),
				MessageDuration.PERMANENT, MessageStyle.CENTERED);
	}

	/**
	 * Execute some actions when the activity stops.
	 * 
	 * @category Lifecycle
	 */
	@Override
	public void onStop() {
		messages.clear();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (ocrController != null) {
			ocrController.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final void onZoomOut() {
		super.onZoomOut();
		Log.i(logTag, " +++ CAMERA BUTTON : doReadActions");
		// In this activity zoom out also acts as the read button: after the normal zoom it starts
		// a capture without flash.
		currentState.capture(false);
	}

	/**
	 * Handles a capture request.
	 * 
	 * @category Events
	 */
	@Override
	protected final void onCaptureRequested() {
		currentState.capture(false);
	}

	/**
	 * Plays the camera shutter sound.
	 * 
	 * @category Callback
	 */
	@Override
	public final void onCaptureReset() {
		// beep at the image capture
		BeepPlayer.getInstance().play(BeepType.CAMERA_SHUTTER);
	};

	/**
	 * Starts the capture of the test image.
	 * 
	 * @param useFlash
	 *            unused
	 * @param doRead
	 *            unused
	 * @category Helper
	 */
	@Override
	protected final void takePicture(final boolean useFlash, final boolean doRead) {
		// Marks a capture in progress before the capture manager is registered and the view starts
		// capturing.
		takingPicture = true;
		onCaptureReset();

		messages.clear();
		CaptureState.getInstance().register(this, this);
		// output path of the captured image
		CaptureState.getInstance().outputPath = outputImagePath;
		CaptureState.getInstance().hideProgress = true; // disable on screen flash
		magnifierView.capture(false, this);
	}

	public final void onCaptureEnded(final boolean cancelled) {
	}

	/**
	 * Performs actions when capture is complete
	 * 
	 * @param image
	 *            The captured data, if any.
	 * @param rect
	 *            Capture review box
	 */
	@Override
	public final void onHiResPictureReceived(final byte[] image, final Rect rect) {
		// Get the resulting text
		ocrController.setSaveTxt(true);
		// OCR runs asynchronously; the comparison happens later in onOcrTestDone, not here.
		ocrController.getSegmentationFor(outputImagePath);

		CommonActivity.postToMain(new CaptureDoneRunnable(this));
	}

	// Two callbacks to update the UI since ocr is running in asynctasks
	@Override
	public void onOcrTestUpdated() {
		// update the total segments for progress
		CommonActivity.postToMain(new OcrProgressRunnable(this));
	}

	@Override
	public void onOcrTestDone(final IPageSegmentation segmentation) {
		// Raw OCR text path; the first comparison reads it, so it must exist when this callback
		// runs.
		final String resultFile = IrisApplication.ocrTestResultsFolder
				+ outputName + ".txt";

		// Notify the system that results have changed
		MediaNotifier.scanFile(new File(IrisApplication.ocrTestResultsFolder
						+ outputName + ".txt"));
		MediaNotifier.scanFile(new File(outputImagePath));

		// File name only, e.g. "page_00001-post_ocr.txt"; the folder is prefixed where it is saved
		// and read.
		final String resultFile2 = outputName + postOcrSuffix + ".txt";

		// Save result into the proper file
		final String result = segmentation.getTextResult();
		MediaNotifier.saveTextFile(result, IrisApplication.ocrTestResultsFolder,
				resultFile2);

		messages.clear();
		messages.show(CommonApplication.getInstance().getMessage(
				R.string.settings_ocr_test_report_generating),
				MessageDuration.PERMANENT, MessageStyle.CENTERED);

		// We assume there is always a corresponding file in the test files
		// folder.
		final String correctFile = sourceFile;
		final String resultFileOriginal = resultFile;
		final String resultFilePost = IrisApplication.ocrTestResultsFolder
				+ resultFile2;

		// Start loading the two comparisson files
		// Load first file and generate the report.
		TextFilesComparator textFilesComparator = new TextFilesComparator(
				correctFile, resultFileOriginal);
		// Calculate the differences between the two files
		textFilesComparator.compareFiles();
		// generate the html.
		final String dOriginalHtml = textFilesComparator.generateHtmlReport();
		// Report for the raw OCR text, e.g. "page_00001.htm".
		MediaNotifier.saveTextFile(dOriginalHtml, IrisApplication.ocrTestResultsFolder, outputName + ".htm");

		// Load second file and generate the report.
		textFilesComparator.loadComparisonFiles(correctFile, resultFilePost);
		// Calculate the differences between the two files
		textFilesComparator.compareFiles();
		// generate the html.
		final String dPostOcrHtml = textFilesComparator.generateHtmlReport();
		// Report for the post-OCR text, e.g. "page_00001-post_ocr.htm".
		MediaNotifier.saveTextFile(dPostOcrHtml, IrisApplication.ocrTestResultsFolder, outputName + postOcrSuffix + ".htm");

		// open report in browser
		final Uri uri = Uri.fromFile(new File(IrisApplication.ocrTestResultsFolder
				+ outputName + ".htm"));
		final Intent browseIntent = new Intent(Intent.ACTION_VIEW);
		// Targets the stock browser activity by class name; startActivity throws
		// ActivityNotFoundException if it is not installed.
		browseIntent.setClassName("com.android.browser",
				"com.android.browser.BrowserActivity");
		browseIntent.setData(uri);
		startActivity(browseIntent);

		// also open post ocr report with the same intent
		final Uri uri2 = Uri.fromFile(new File(IrisApplication.ocrTestResultsFolder
				+ outputName + postOcrSuffix + ".htm"));
		// The same intent is reused with new data, so the browser is launched a second time for
		// the post-OCR report.
		browseIntent.setData(uri2);
		startActivity(browseIntent);

		BeepPlayer.getInstance().play(BeepType.BEEP);

		// Clear the message
		CommonActivity.postToMain(new ClearReportRunnable(this));
	}

	private static String uniqueOutputName(String basename) {
		// our first filename is the basename with the first index
		final DecimalFormat formatter = new DecimalFormat("00000");
		// Indexes start at 1, so the first result for "page" is "page_00001".
		int indexcounter = 1;
		String numberedName = "_" + formatter.format(indexcounter);

		// check to see if we already have a file with this name, if yes, then
		// increment counter
		final File folder = new File(IrisApplication.ocrTestResultsFolder);
		// onCreate creates this folder before this runs. Only JPG files count as taken names, so a
		// name whose reports exist without its image is reused.
		final File[] files = folder.listFiles(new ExtensionFilter(
				FileExtensions.JPG_EXTENSIONS));
		if (files.length > 0) {
			boolean fileExists = true;
			// Every file is rescanned for each candidate, e.g. with page_00001 and page_00002
			// taken the result is page_00003.
			while (fileExists == true) {
				// this gets set to true if any file matches this name (without
				// extension)
				fileExists = false;

				for (int i = 0; i < files.length; i++) {
					String checkName = FileNames.stripExtension(files[i].getName());
					if (checkName.equals(basename + numberedName)) {
						// we have a name clash
						fileExists = true;
					}
				}
				if (fileExists == false) {
					// no clashes, we have a unique file name! exit the loop
					// with our new name!
					break;
				} else {
					// increase counter and try again
					indexcounter++;
					// The "00000" pattern pads to at least five digits; past 99999 the index grows
					// to six digits.
					numberedName = "_" + formatter.format(indexcounter);
				}
			}
			// finally, append index to basename
			return basename + numberedName;
		} else {
			// if no other files in dir, return the default indexcounter, the
			// first one
			return basename + numberedName;
		}
	}
}
