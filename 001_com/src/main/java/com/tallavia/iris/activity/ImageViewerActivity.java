/*
 * Shows a page image in a pan-and-zoom view, reads its recognized text aloud through a
 * ReadingController, and steps through the sorted pages of a document folder. onCreate reads the
 * "Caller", "File" and "DocumentFolder" extras, builds the button banner, the reader and the
 * CaptureController, then either takes the bitmap from the shared CaptureState (caller 202) or
 * loads it on a background thread. Touch, hold, tap and key callbacks are gated by the mode field,
 * by the progress circle and by idle mode, which is on while idleTimer is non-null. Results from
 * the settings screen (request 103) and the text viewer (request 102) update the font size, the
 * voice, the zoom and the reading position held in startReadingRect. Page turns move
 * imageFileIndex and reload the page on a background thread, and closing the viewer returns the
 * current page path to the caller.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;

import com.tallavia.iris.activity.settings.ImageViewerSettings;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.camera.capture.CaptureStateListener;
import com.tallavia.iris.capture.CaptureListener;
import com.tallavia.iris.capture.CaptureController;
import com.tallavia.iris.capture.ImageFileListener;
import com.tallavia.iris.vibration.VibrationFeedbackImpl;
import com.tallavia.iris.file.FileSaveWaiter;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.gesture.touch.TouchGesture;
import com.tallavia.iris.gesture.touch.TouchGestureHandler;
import com.tallavia.iris.gesture.touch.TouchGestureListener;
import com.tallavia.iris.observer.FileWatcher;
import com.tallavia.iris.ocr.OcrAccResultRestored;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.reading.ReadingController;
import com.tallavia.iris.view.ImagePanZoomView;
import com.tallavia.iris.view.TouchActionIndexMap;
import com.tallavia.iris.view.ZoomListener;
import com.tallavia.iris.view.ZoomMode;
import com.tallavia.iris.view.ViewMode;
import com.tallavia.iris.view.overlay.OverlayRenderer;
import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.ButtonBannerListener;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.items.Choice;
import com.tallavia.prodigi.common.preferences.items.FontSize;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.BannerButton;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.ui.gesture.GestureHandler;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.view.ProgressCircle;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Timer;

/**
 * Receives capture-state, capture, image-file, touch-gesture and zoom callbacks. It registers with
 * CaptureState at the end of onCreate and unregisters in onHiResPictureReceived, finishAndSave and
 * onDestroy, so a high-resolution picture is handled at most once per registration.
 */
public class ImageViewerActivity extends CommonActivity implements CaptureStateListener,
CaptureListener, ImageFileListener, TouchGestureListener, ZoomListener {
    private final String logTag = ImageViewerActivity.class.getName();
    /**
     * Label of the camera setting, taken in onCreate and again before the settings screen opens;
     * on return from request 103 a caller-202 viewer closes if that label is no longer the
     * selected one.
     */
    private String settingValue;
    /**
     * Baseline font size that settings results are compared against; a change triggers
     * reader.setTextModeParams(-1, -1) and updates this value.
     */
    private float textSize;
    /**
     * Font-size index last applied; a different index after settings triggers refreshCommon and
     * replaces this value.
     */
    private int savedSizeIndex;
    /**
     * Voice choice last applied, compared by reference with the current selection after requests
     * 103 and 104 to decide whether to stop playback and reapply the voice.
     */
    private Choice savedVoiceSetting;
    protected PageSegmentationSerializer pageSerializer;
    /**
     * Page images listed from the "DocumentFolder" extra and sorted in place by setImageFileIndex;
     * stays null when that extra is absent, which makes isMultiPage false and disables page turns.
     */
    public File[] imageFiles;
    ImagePanZoomView zoomView;
    ProgressCircle progressCircle;
    /**
     * Created in onCreate by CaptureController.create for the caller, after the reader, which it
     * receives; loads bitmaps, runs OCR and saves captures.
     */
    protected CaptureController imageLoader;
    /**
     * Scale model handed to zoomView; its scale is set from magnification in onCreate and again
     * around the image centre when the high-resolution picture arrives.
     */
    private ZoomController zoomState;
    /**
     * Palette captured at construction and refreshed in onResume; its foreground, background and
     * selection colours feed the overlay renderer.
     */
    private ColorPalette textSizeHolder = Themes.getCurrentPalette();
    /**
     * Stays -1 until onCreate reads "Caller". Value 202 selects the capture-state path and enables
     * saving, camera-setting adjustment and closing after settings; 201 makes a missing file end
     * the activity.
     */
    private int caller = -1;
    /**
     * Zoom copied from CaptureState for caller 202 and snapped to 1.0 when near it; 1.0 means the
     * full view, which decides between resetting the view and moving to the capture point.
     */
    private float magnification = 1.0f;
    /**
     * True only for the duration of the synchronous imageLoader.onSave call; while set, read
     * actions and opening the settings screen are skipped.
     */
    private boolean savingInProgress = false;
    /**
     * Becomes true after the first save, so later long presses return early and the save button is
     * not added again.
     */
    boolean imageSaved = false;
    ReadingController reader;
    /**
     * Set when the text viewer returns (request 102) and cleared by onResume after it may scroll
     * back to startReadingRect.
     */
    private boolean returnedFromTextViewer = false;
    /**
     * Word rectangle where the next reading starts; filled from the reader's current word, the
     * text viewer or the first OCR position, passed to reader.onRectChanged, then cleared after a
     * read action starts.
     */
    Rect startReadingRect = null;
    /**
     * Set by closeViewer and exitToHome so that a back long press during shutdown does not start
     * the settings screen.
     */
    private boolean finishing = false;
    /**
     * Non-null only while idle mode is on; startIdleTimer replaces it and stopIdleTimer cancels
     * and clears it.
     */
    private Timer idleTimer = null;
    /**
     * Recomputed for every touch event in dispatchTouchEvent; tap and gesture handlers consult it
     * so the banner and the page do not both act on one touch.
     */
    private boolean touchHandledByBanner = false;
    /**
     * Position of the shown page in imageFiles; 0 when there is no list or the path was not found.
     */
    public int imageFileIndex = 0;
    public int savedImageFileIndex = 0;
    float newTextSize;
    int newSizeIndex;
    Choice newVoiceSetting;
    /**
     * Viewer state; only VIEWING lets touches, holds and read actions through, and any change away
     * from VIEWING shows the banner buttons again.
     */
    int mode = ImageViewerMode.NONE;
    /**
     * Set in idle mode when a scroll step reports it could not move; further steps of the same
     * touch sequence are skipped until a touch count of 0 clears it.
     */
    private boolean edgeReached = false;

    /**
     * Binds action 0 to the announcement, ids 102 and 103 to one shared speak runnable and 104 to
     * no action; runAction(102) in onBackPressed and handleTapAction triggers that speak runnable.
     */
    @Override
    protected final ActionMap createActionMap() {
        ActionMap actionMap =
            new ActionMap(102);
        actionMap.setAction(0, new ImageViewerAnnounceRunnable(this));
        ImageViewerSpeakRunnable speakAction = new ImageViewerSpeakRunnable(this);
        actionMap.setAction(103, speakAction);
        actionMap.setAction(102, speakAction);
        actionMap.setAction(104, ActionMap.NO_OP_ACTION);
        return actionMap;
    }

    /**
     * Picks the message by zoom state: a non-default zoom gives the page-view string and the
     * default zoom gives the full-page string; resetToViewing speaks its text when the mode is
     * still NONE.
     */
    final OcrMessage getViewMessage() {
        OcrMessage openingMessage;
        if (!zoomView.zoomHolder.isAtDefault()) {
            openingMessage = IrisApplication.getMessageFactory().getMessage(R.string.image_viewer_page_view);
        } else {
            openingMessage = IrisApplication.getMessageFactory().getMessage(R.string.image_viewer_full_page_view);
        }
        return openingMessage;
    }

    /**
     * Finds the position of the given image in the sorted page list.
     *
     * @param imagePath
     *            image path
     */
    private void setImageFileIndex(final String imagePath) {
        // Sorting here fixes the order that every later imageFiles[imageFileIndex] lookup relies
        // on. The scan counts files until the absolute path matches; for sorted files a, b, c and
        // the path of c it stops at index 2. A null list or a path that is not in it logs an error
        // and leaves the index at 0.
        boolean found = false;
        imageFileIndex = 0;
        if (imageFiles != null) {
            Arrays.sort(imageFiles);
            for (File f : imageFiles) {
                if (f.getAbsolutePath().equals(imagePath)) {
                    found = true;
                    break;
                }
                imageFileIndex++;
            }
        }
        if (found == false) {
            Log.e(logTag, "setImageFileIndex -> file was not found = " + imagePath);
            imageFileIndex = 0;
        }
    }

    /**
     * Setting the same mode again does nothing. Entering VIEWING hides the banner buttons and any
     * other mode shows them; both are posted to the UI thread, so this can be called from
     * background runnables.
     */
    public void setMode(final int newMode) {
        if (mode != newMode) {
            mode = newMode;
            if (mode == ImageViewerMode.VIEWING) {
                if (banner != null) {
                    runOnUiThread(new ImageViewerHideButtonsRunnable(this));
                }
            } else {
                returnHome();
            }
        }
    }

    /**
     * Goes back to the first page of a multi-page document.
     * 
     * @return true if a page change was started, false otherwise.
     */
    private boolean rewindDocument() {
        // Used when reading reached the end of the document. With several pages and a later page
        // shown, it turns to page 0 without the page-turn beep and with autoProgress true. Because
        // showPage has already set the index, savedImageFileIndex also ends at 0. Otherwise it
        // only returns to VIEWING.
        boolean resumeReading = false;
        if (isMultiPage() && imageFileIndex != 0) {
            showPage(0, false, true);
            savedImageFileIndex = imageFileIndex;
            resumeReading = true;
        } else {
            setMode(ImageViewerMode.VIEWING);
        }
        return resumeReading;
    }

    /**
     * Moves to the next page of a multi-page document.
     * 
     * @param autoProgress
     *            indicates whether the page change was the result of auto progress.
     * @return true if a page change was started, false otherwise.
     */
    @Override
    public final boolean handleKeepImage(final boolean autoProgress) {
        // Page turn forward; for three pages, index 1 moves to index 2 and returns true, while
        // index 2 (the last one) or a single image only switches to VIEWING and returns false,
        // which makes onTouchGesture play the limit beep.
        boolean resumeReading = false;
        if (isMultiPage() && (imageFileIndex < (imageFiles.length - 1))) {
            showPage(imageFileIndex + 1, true, autoProgress);
            resumeReading = true;
        } else {
            setMode(ImageViewerMode.VIEWING);
        }
        return resumeReading;
    }

    /**
     * READING is set before the index changes, which shows the buttons and blocks touches in
     * dispatchTouchEvent until the mode returns to VIEWING. The page itself is loaded by the
     * restore runnable on a background thread, and autoProgress is passed on to it.
     */
    private void showPage(final int pageIndex, final boolean speakTurnPage, final boolean autoProgress) {
        setMode(ImageViewerMode.READING);
        imageFileIndex = pageIndex;
        if (speakTurnPage) {
            BeepPlayer.getInstance().play(BeepType.TURN_PAGE);
        }
        IrisApplication.runInBackground(new ImageViewerRestoreRunnable(this, autoProgress));
    }

    /**
     * Loads and displays the current page of a multi-page document.
     *
     * @return true if the reader accepted the page, false otherwise.
     */
    final boolean reloadWordSelections(final boolean autoProgress) {
        // Does nothing for a single image and returns false. Otherwise it resets the view, runs
        // the save-rect runnable synchronously on the calling thread, lets the reader load the
        // page, then blocks in displayImage until the bitmap is loaded, and finally starts
        // highlighting in MODE_FIRST.
        boolean loaded = false;
        if (isMultiPage()) {
            zoomView.resetView();
            new ImageViewerSaveRectRunnable(this, (byte) 0).run();
            final String imagePath = imageFiles[imageFileIndex].getAbsolutePath();
            loaded = reader.loadPage(imagePath, autoProgress);
            displayImage(imagePath);
            zoomView.highlightMode = ViewMode.MODE_FIRST;
        }
        return loaded;
    }

    /**
     * @return true if there are more than 1 image file, false otherwise
     */
    public final boolean isMultiPage() {
        // A single-element list counts as one page, so page turns need at least two files.
        return (imageFiles != null && imageFiles.length > 1);
    }

    @Override
    public final void onImageFile(final String imageFilePath) {
        IrisApplication.runInBackground(new ImageViewerLoadRunnable(this, imageFilePath));
    }

    /**
     * Loads the image file and shows it, reloading it while it is being modified.
     */
    final void displayImage(final String imageFilePath) {
        // Blocks the calling thread and repeats the load until one pass completes without the file
        // watcher seeing a change. When the watcher reports a completed save, it first waits for
        // the file to settle; otherwise it loops straight away. Only the last bitmap is handed to
        // zoomView, so a partly written image is not shown.
        Bitmap bitmap = null;
        boolean waitingForSubsampling = false;
        do {
            // Watch the file, it should not be modified while it is being
            // displayed
            FileWatcher fileWatcher = new FileWatcher(imageFilePath);
            fileWatcher.startWatching();

            bitmap = imageLoader.loadBitmap(imageFilePath);

            // The file finished being used. We can stop watching it.
            fileWatcher.stopWatching();

            waitingForSubsampling = fileWatcher.modified;
            if (waitingForSubsampling) {
                // The file was modified, wait until it is not
                // modified and load again
                if (fileWatcher.saved) {
                    FileSaveWaiter.waitUntilSaved(new File(imageFilePath));
                } // else it is currently being saved, keep watching
            }
        } while (waitingForSubsampling);
        zoomView.setBitmap(bitmap);
    }

    @Override
    public final void showMessage(final OcrMessage message, final boolean shortMessage) {
        messageDisplay.show(message, shortMessage ? MessageDuration.SHORT : MessageDuration.LONG, MessageStyle.CENTERED);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        final int caller = extras.getInt("Caller");
        if (caller == 202) {
            setResult(-133);
            closeViewer();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // All setup is skipped when isInitBlocked is true; onDestroy checks the same flag, so it
        // never touches fields that were not created.
        super.onCreate(savedInstanceState);
        if (!isInitBlocked()) {
            setContentView(R.layout.image_pan_zoom);
            zoomView = (ImagePanZoomView) findViewById(R.id.zoomview);
            progressCircle = (ProgressCircle) findViewById(R.id.progress_bar);
            progressCircle.hide();
            final Bundle extras = getIntent().getExtras();
            this.caller = extras.getInt("Caller");

            setupButtonBanner((ButtonBannerView) findViewById(R.id.slider), this);
            // The four base buttons are fixed; READ follows only when voice settings are enabled,
            // and SAVE only for caller 202 with the save setting on, since imageSaved is still
            // false on a fresh instance.
            banner.setButtons(BannerButton.BACK, BannerButton.SETTINGS, BannerButton.DOWN, BannerButton.UP);

            if (VoiceManager.getInstance().isVoiceSettingEnabled()) {
                banner.addButton(BannerButton.READ);
            }

            if (AppSettings.getInstance().saveButton.isEnabled() && this.caller == 202 && !imageSaved) {
                banner.addButton(BannerButton.SAVE);
            }

            banner.gestureListener = new ImageViewerGestureListener(this);
            // The banner's settings button opens the settings, as a long press of back does.
            banner.actionListener = new ButtonBannerListener(this) {
                @Override
                public void onSettingsPressed() {
                    onBackLongPress();
                }
            };
            banner.setExpanded(true);

            // returnHome posts the button-showing runnable; the banner is expanded first, and
            // expanded again unless the hide-banner setting is on.
            returnHome();
            if (!AppSettings.getInstance().hideButtonBanner.isEnabled()) {
                banner.expand();
            }
            banner.bringToFront();

            pageSerializer = new PageSegmentationSerializer();
            refreshCommon();
            AppSettings.getInstance().voice.apply();

            // The reader must exist before CaptureController.create, which receives it; restart()
            // resets it before the first page is read.
            reader = new ReadingController(this, zoomView, progressCircle, this.caller);
            reader.restart();

            imageLoader = CaptureController.create(this.caller, reader, this);
            final Window window = getWindow();
            window.getDecorView().setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());

            final String imageFilePath = extras.getString("File");
            // For caller 201, a path that names a missing file ends the activity, and the rest of
            // the setup sits in the else branch, so it is skipped.
            if (this.caller == 201 && imageFilePath != null && !new File(imageFilePath).exists()) {
                finish();
            } else {
                // Without this extra imageFiles stays null and the viewer works on the single
                // image given by "File".
                if (extras.containsKey("DocumentFolder")) {
                    final String folderPath = extras.getString("DocumentFolder");
                    if (folderPath != null) {
                        this.imageFiles = FileUtils.listPageImages(new File(folderPath));
                    }
                    setImageFileIndex(imageFilePath);
                }

                Bitmap bitmap = imageLoader.createBitmap(imageFilePath);
                // The page is recognized as it is shown: a capture's once the camera is done with it
                // (onStart), a file's on a thread of its own.
                imageLoader.startOcr(imageFilePath);

                zoomState = new ZoomController();
                // fitZoom is the saved zoom from the zoom settings; it is used as the pan offset
                // for a full-page view.
                fitZoom = getFitZoom();

                if (this.caller == 202) {
                    magnification = CaptureState.getInstance().zoom;
                    // Values within 0.05 of 1 count as no zoom, so 1.03 becomes 1.0 while 1.06 is
                    // kept and later moves the cursor to the capture point.
                    if (Math.abs(magnification - 1.0f) < 0.05) {
                        magnification = 1.0f;
                    }

                    // When the loader has no bitmap, one is built from the capture state's
                    // rectangle and raw buffer as ARGB_8888; the buffer must hold at least width ×
                    // height × 4 bytes, or copyPixelsFromBuffer throws.
                    if (bitmap == null) {
                        bitmap =
                            Bitmap.createBitmap(CaptureState.getInstance().imageRect.width(), CaptureState.getInstance().imageRect.height(),
                            Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(CaptureState.getInstance().imageBuffer));
                    }

                    // Apply the current magnifier zoom value.
                    zoomState.setScale(magnification);

                    // onStart on the loader comes before the camera is asked for its next image,
                    // and the pan offset is applied only at unit zoom or at the camera's own zoom.
                    imageLoader.onStart();
                    Log.i(logTag, " onCreate -> Hi Res Image received from MAGNIFIER");
                    CameraController.getInstance().requestNextImage();

                    if (magnification == 1.0f || magnification == CameraController.getInstance().getZoom()) {
                        zoomView.setPanOffset(fitZoom);
                    }
                } else {
                    // Other callers read the page on a background thread so that onCreate returns
                    // without waiting for the file.
                    IrisApplication.runInBackground(new ImageViewerReadRunnable(this));
                }

                // The stored font-size setting is an index into FontSize.values(); the same index
                // is kept in savedSizeIndex for comparison after settings.
                textSize = FontSize.values()[AppSettings.getInstance().fontSize.getInt()].size;
                savedSizeIndex = AppSettings.getInstance().fontSize.getInt();
                savedVoiceSetting = AppSettings.getInstance().voice.getSelected();
                settingValue = AppSettings.getInstance().cameraSetting.getSelected().label;
                AppSettings.getInstance().getDisplayOptions().setTextVisible(true);

                // A capture has no file yet (""): it keeps the name that createBitmap gave it.
                if (!TextUtils.isEmpty(imageFilePath)) {
                    imageLoader.setCurrentImagePath(imageFilePath);
                }
                // The view is fully wired (feedback, overlay colours, touch, zoom listener and
                // zoom model) before the bitmap is set below.
                this.zoomView.soundPlayer = new VibrationFeedbackImpl();
                this.zoomView.overlayRenderer = new OverlayRenderer(textSizeHolder.getForegroundColor(),
                        textSizeHolder.getBackgroundColor(), Themes.getSelectionColor(textSizeHolder));

                this.zoomView.enableTouch();
                this.zoomView.zoomListener = this;
                zoomView.setZoomModel(zoomState);
                this.zoomView.updateOverlay();

                // A missing or recycled bitmap is only logged; the viewer stays open with whatever
                // the view already shows.
                if (bitmap != null) {
                    if (bitmap.isRecycled() == false) {
                        zoomView.setBitmap(bitmap);
                    } else {
                        Log.w(logTag, "init -> bitmap is RECYCLED");
                    }
                } else {
                    Log.e(logTag, "init -> bitmap is NULL");
                }
                // Caller 202 skips this step because its view is positioned through the pan offset
                // and cursor moves instead.
                if (this.caller != 202) {
                    zoomView.computeVisibleRect();
                }

                // Registering last means capture callbacks can only arrive once the view, reader
                // and zoom model exist.
                CaptureState.getInstance().register(this, this);

                // Ensure the progress circle is displayed in front of other
                // elements
                zoomView.getParent().bringChildToFront(progressCircle);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        boolean handled = true;
        touchHandledByBanner = (banner != null) ? banner.handleTouch(event) : false;

        if ((progressCircle.isRunning() == false && mode == ImageViewerMode.VIEWING) || touchHandledByBanner) {
            touchTracker.track(event);
            handled = super.dispatchTouchEvent(event);
        }

        return handled;
    }

    @Override
    public void onStop() {
        super.onStop();
        reader.endReading();
        Rect startRect = reader.getCurrentWordRect();
        if (startRect != null) {
            setStartReadingRect(startRect);
        }
        if (this.zoomView.loadTask != null) {
            this.zoomView.loadTask.cancel(false);
        }
        this.zoomView.endTransition();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppSettings.getInstance().save(AppSettings.getInstance().colorScheme, this);
        AppSettings.getInstance().save(AppSettings.getInstance().highlightStyle, this);
        AppSettings.getInstance().save(AppSettings.getInstance().readingUnit, this);
        this.reader.stopReading();
    }

    @Override
    public void onResume() {
        this.textSizeHolder = Themes.getCurrentPalette();

        Object setting = AppSettings.getInstance().colorScheme;

        if (AppSettings.getInstance().isRemembered(setting, this)
            && AppSettings.getInstance().hasChanged(setting, this)) {
            this.zoomView.refreshOriginal();
            if (banner != null) {
                banner.applyTheme();
            }
            final Window window = getWindow();
            window.getDecorView().setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
        } else {
            // Avoid making changes in the overlay color if we already did
            if (!AppSettings.getInstance().getDisplayOptions().isTextVisible()) {
                this.zoomView.updateOverlay();
            }
        }

        super.onResume();

        // Coming back from the text viewer, or with the document not yet finished, a zoomed-in
        // view scrolls to the saved start rectangle; the full-page view is left as it is.
        if (returnedFromTextViewer || !reader.endOfDocument) {
            returnedFromTextViewer = false;
            if (startReadingRect != null && !this.zoomView.zoomHolder.isAtDefault()) {
                this.zoomView.scrollToRect(startReadingRect);
            }
        }

        // Idle mode goes on if its timer survived the pause; the view is redrawn.
        if (isIdle()) {
            this.zoomView.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isInitBlocked()) {
            CaptureState.getInstance().register(null, this);
            reader.restart();
            reader.destroyOcr();
            this.imageLoader.stopOcr();
            if (banner != null) {
                banner.removeAllViews();
                banner = null;
            }

            this.zoomView.release();
            this.zoomView.setOnTouchListener(null);

            refreshCommon();
            AppSettings.getInstance().voice.apply();
        }
    }

    /**
     * finishing is set first so a back long press cannot open settings while closing.
     * finishAndSave runs before finish, so any result it sets (101) replaces one set by the caller
     * of this method.
     */
    private void closeViewer() {
        finishing = true;
        finishAndSave(true);
        progressCircle.stop();
        finish();
    }

    @Override
    public final int getKeyRepeatDelay() {
        final int delay = isIdle() ? 600 : 100;
        return delay;
    }

    @Override
    public final void onHoldStart(final int touchCount) {
        if (!progressCircle.isRunning() && mode == ImageViewerMode.VIEWING) {
            if (isIdle()) {
                // In idle mode a new touch sequence (touchCount 0) clears edgeReached. Each scroll
                // restarts the idle timer and auto-scrolls. When scroll returns false the edge
                // is reached, and the rest of that sequence is ignored.
                if (touchCount == 0) {
                    edgeReached = false;
                }
                if (!edgeReached) {
                    startIdleTimer();
                    edgeReached = zoomView.scroll(true) ? false : true;
                }
            } else {
                if (touchCount != 0 || !zoomView.zoomHolder.isAtDefault()) {
                    if (touchCount == 0) {
                        zoomView.keepHighlight = false;
                    }
                    zoomView.scroll(true);
                }
            }

            super.onHoldStart(touchCount);
        }
    }

    @Override
    public final void onHoldRelease() {
        if (!isIdle()) {
            if (zoomView.zoomHolder.isAtDefault()) {
                zoomView.resetZoom(true);
            }
        }
        super.onHoldRelease();

    }

    @Override
    public final void onHoldEnd(final int touchCount) {
        if (!progressCircle.isRunning() && mode == ImageViewerMode.VIEWING) {
            if (isIdle()) {
                if (touchCount == 0) {
                    edgeReached = false;
                }
                if (!edgeReached) {
                    startIdleTimer();
                    edgeReached = !zoomView.scroll(false) ? true : false;
                }
            } else {
                if (touchCount == 0) {
                    zoomView.keepHighlight = false;
                }
                zoomView.scroll(false);
            }
            super.onHoldEnd(touchCount);
        }
    }

    @Override
    public final void onNextAction() {
        if (this.progressCircle.isRunning() == false) {
            super.onNextAction();
        }
    }

    @Override
    public final void onPreviousAction() {
        if (this.progressCircle.isRunning() == false) {
            super.onPreviousAction();
        }
    }

    @Override
    protected final void onScrollChanged(final int position) {
        super.onScrollChanged(position);
        zoomView.invalidate();
    }

    @Override
    public void onBackPressed() {
        Log.i(logTag, "onBackPressed");
        if (isIdle()) {
            // STOP auto scrolling
            zoomView.endTransition();
            stopIdleTimer();
        } else if (this.isReading()) {
            this.reader.stopReading();
        } else if (mode == ImageViewerMode.READING) {
            // LEAVING shows the buttons. If reader message 1 was still queued it is removed, and
            // the current image viewer is put back to VIEWING; if nothing was queued the mode
            // stays LEAVING.
            setMode(ImageViewerMode.LEAVING);

            // Cancel a pending reader message as we are returning
            // immediately
            ReadingController readingController = reader;
            if (readingController.handler.hasMessages(1)) {
                readingController.handler.removeMessages(1);
                final CommonActivity cca = CommonActivity.current;
                if (cca instanceof ImageViewerActivity) {
                    ((ImageViewerActivity) cca).setMode(ImageViewerMode.VIEWING);
                }
            }

            beepPlayer.play(BeepType.BEEP);
        } else if (!zoomView.zoomHolder.isAtDefault()) {
            zoomView.clearHighlight();
            zoomView.resetZoom(true);
            this.reader.stopCurrentReader(true);
            runAction(102);
        } else if (CameraController.getInstance().isHiResReceived()) {

            // The index is clamped before use: with three files, 5 becomes 2 and -1 becomes 0. The
            // chosen path goes back as "File" with result -133; without a list only the result
            // code is set.
            if (imageFiles != null && imageFiles.length > 0) {
                int lastIndex = imageFiles.length - 1;

                if (imageFileIndex > lastIndex) {
                    imageFileIndex = lastIndex;
                } else if (imageFileIndex < 0) {
                    imageFileIndex = 0;
                }

                final Intent result = new Intent();
                result.putExtra("File", imageFiles[imageFileIndex].getAbsolutePath());
                setResult(-133, result);
            } else {
                setResult(-133);
            }

            closeViewer();
        } else {
            Log.i(logTag, "onBackPressed : BACK blocked because HI Res image is not received yet !!");
            beepPlayer.play(BeepType.BEEP);
        }
    }

    @Override
    public final void onBackLongPress() {
        Log.i(logTag, "onKeyLongPress -> BACK BUTTON");
        if (isIdle()) {
            // STOP auto scrolling
            zoomView.endTransition();
            stopIdleTimer();
        }
        if (!savingInProgress && !progressCircle.isRunning()) {
            beepPlayer.play(BeepType.BEEP);
            reader.endReading();

            final Rect startReadRect = reader.getCurrentWordRect();
            if (startReadRect != null) {
                setStartReadingRect(startReadRect);
            }

            final Intent intent = new Intent(this, ImageViewerSettings.class);
            settingValue = AppSettings.getInstance().cameraSetting.getSelected().label;
            
            if (!finishing) { 
                baseZoom = getFitZoom();
                startActivityForResult(intent, 103);
            }
        }
        super.onBackLongPress();
    }

    @Override
    public final void onScreenTouch(final MotionEvent event) {
        if ((banner != null) && !banner.modal) {
            doReadActions();
        }
    }

    @Override
    public final void doReadActions() {
        if (activityState == ActivityState.EXIT || mode != ImageViewerMode.VIEWING
            || isIdle()
            || inputState == 1
            || !VoiceManager.getInstance().isVoiceSettingEnabled()) {
            return;
        }
        if (!savingInProgress) {
            // The page at the time of the read action is remembered before rewindDocument may move
            // to page 0.
            savedImageFileIndex = imageFileIndex;
            if (reader.endOfDocument) {
                banner.setModal(false);
                reader.endOfDocument = false;
                final boolean resumeReading = rewindDocument();
                if (!resumeReading) {
                    zoomView.clearHighlight();
                    zoomView.resetView();
                    reader.endReading();
                    // A single-page document, or one already on page 0, restarts reading at the
                    // first recognized position after clearing the highlight and view.
                    setStartReadingRect(OcrAccResultRestored.getInstance().getFirstPositionRect());
                    reader.onRectChanged(startReadingRect);
                }
            } else if (reader.textModeActive) {
                if (reader.isPaused()) {
                    banner.setModal(false);
                    reader.startReading();
                } else {
                    reader.stopReading();
                }
            } else {
                if (!progressCircle.isRunning()) {
                    banner.setModal(false);
                    // In this branch textModeActive is false, so the reader's current word
                    // rectangle is used whenever it is non-null.
                    if ((reader.isFinished() || !reader.textModeActive) && (reader.getCurrentWordRect() != null)) {
                        setStartReadingRect(reader.getCurrentWordRect());
                    }
                    zoomView.clearHighlight();
                    if (zoomView.zoomHolder.isAtDefault()) {
                        // With the page reading unit at full-page zoom, the reader is told to read
                        // the page and highlighting switches to MODE_SECOND when a start exists.
                        // Other units start from the view's highlight rectangle in MODE_FIRST.
                        if (AppSettings.getInstance().readingUnit.isSelected("page")) {
                            reader.pageModePending = true;
                            reader.onRectChanged(startReadingRect);
                            if (startReadingRect != null) {
                                zoomView.highlightMode = ViewMode.MODE_SECOND;
                            }
                            zoomView.resetZoom(true);
                        } else {
                            zoomView.highlightMode = ViewMode.MODE_FIRST;
                            setStartReadingRect(zoomView.highlightRect);
                            reader.onRectChanged(startReadingRect);
                        }
                    } else {
                        reader.onRectChanged(startReadingRect);
                    }

                    // Cleared after the reader took it, so the next read action starts from the
                    // reader's own position.
                    setStartReadingRect(null);
                }
            }
        }

        super.doReadActions();
    }

    @Override
    public final void doReadLongPressActions() {
        if (isIdle()) {
            // STOP auto scrolling
            zoomView.endTransition();
            stopIdleTimer();
        } else {
            if (caller == 202) {
                if (imageSaved) {
                    return;
                }
                if (!savingInProgress) {
                    if (isReading()) {
                        reader.stopReading();
                    }
                    Log.i(logTag, "Saving...");
                    savingInProgress = true;
                    imageLoader.onSave();
                    imageSaved = true;
                    savingInProgress = false;
                    if (banner != null) {
                        runOnUiThread(new ImageViewerSaveButtonRunnable(this));
                    }
                } else {
                    Log.e(logTag, "doReadLongPressActions -> WHILE OCR Image SAVING...");
                }
            }
            super.doReadLongPressActions();
        }
    }

    @Override
    public final void onHiResPictureReceived(final byte[] data, final Rect size) {
        CaptureState.getInstance().register(null, this);

        Log.i(logTag, "hiResolutionPictureReceived");
        imageLoader.onStart();
        Bitmap bmp = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.RGB_565);

        if (data != null) {
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        } else {
            Log.e(logTag, "hiResolutionPictureReceived -> CAMERA DATA is NULL");
        }

        zoomState.setScale(magnification);
        // The pivot is the image centre, 800 and 600 for a 1600 × 1200 picture, and the scale is
        // applied again after the pivot is set so it takes effect around that centre.
        zoomState.pivot = size.width() / 2f;
        zoomState.pivotY = size.height() / 2f;
        zoomState.setScale(magnification);

        zoomView.setBitmap(bmp);
        // Unit magnification shows the whole page; any other value moves the cursor to the point
        // the capture state recorded.
        if (magnification == 1.0f) {
            zoomView.resetView();
        } else {
            final Point point = CaptureState.getInstance().getPoint();
            zoomView.moveCursorTo(point.x, point.y);
        }

        // The fit zoom is used as the pan offset only when both the requested and the resulting
        // scale are 1.
        if (magnification == 1.0f && zoomState.scale == 1.0f) {
            zoomView.setPanOffset(fitZoom);
        }

        // Ask for next image
        CameraController.getInstance().requestNextImage();

    }

    /**
     * Stops capture callbacks, saves the view state, sets result 101 for caller 202 with the
     * camera setting enabled, saves the rectangle on a background thread and ends text-mode
     * reading.
     */
    private void finishAndSave(final boolean saveStates) {
        Log.i(logTag, new StringBuilder().append("cleanUpActivity : saveStates=").append(saveStates).toString());
        CaptureState.getInstance().register(null, this);
        zoomView.saveState();
        if (caller == 202 && AppSettings.getInstance().cameraSetting.isEnabled()) {
            setResult(101);
        }

        IrisApplication.runInBackground(new ImageViewerSaveRectRunnable(this, (byte) 0));
        // The 101 set above, for caller 202 with the camera setting enabled, replaces any result
        // set before closeViewer, because the last setResult before finish is the one returned.
        if (reader.textModeActive) {
            reader.endReading();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == -66) {
            Log.i(logTag, "onActivityResult -> Return to Home. Updating page index.");
            final String pagePath = data.getStringExtra("filename");
            if (!TextUtils.isEmpty(pagePath) && !pagePath.equals(imageLoader.getCurrentImagePath())) {
                setImageFileIndex(pagePath);
            }
            exitToHome();
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (!isFinishing()) {

                Log.i(logTag, "onActivityResult -> Request Code=" + requestCode + " Result Code=" + resultCode);

                // Jump to magnifier
                switch (resultCode) {
                    // Result -155 without data ends the viewer; caller 202 closes with -133; other
                    // callers go on to the request-code handling below.
                    case -155: {
                        Log.i(logTag, "onActivityResult -> RESULT_JUMP_TO_MAGNIFIER received !!");
                        if (data == null) {
                            finish();
                            return;
                        }
                        if (caller == 202) {
                            setResult(-133);
                            closeViewer();
                            return;
                        }
                    }
                    break;
                    default:
                        break;
                }

                // Test the result id
                switch (requestCode) {
                    // The text viewer returns the current word rectangle, a text size and a line
                    // count; a missing size or count arrives as -1, and both are passed to the
                    // reader.
                    case 102:
                        returnedFromTextViewer = true;
                        if (data == null) {
                            Log.e(logTag, "onActivityResult -> intent data from TextViewerActivity is NULL");
                            return;
                        }

                        final Rect rect = data.getParcelableExtra("CurrentWordRect");

                        float newSize = data.getFloatExtra("TextSize", -1);

                        int newLines = data.getIntExtra("NumberOfLines", -1);
                        textSize = newSize;
                        savedSizeIndex = AppSettings.getInstance().fontSize.getInt();
                        savedVoiceSetting = AppSettings.getInstance().voice.getSelected();
                        reader.setTextModeParams(newSize, newLines);
                        resetToViewing(false);

                        // The same page, or no page name, highlights the returned word and stops
                        // the reader, saving a full-page view. A different page switches the
                        // index, clears the bitmap and reloads in the background from that
                        // rectangle.
                        final String newImagePath = data.getStringExtra("filename");
                        if (TextUtils.isEmpty(newImagePath) || newImagePath.equals(imageLoader.getCurrentImagePath())) {
                            if (rect != null) {
                                setStartReadingRect(rect);
                                Log.i(logTag, "onActivityResult -> Back from TextViewerActivity : word rect=" + startReadingRect);
                                zoomView.highlightWordsIn(startReadingRect);
                            } else {
                                Log.e(logTag, "onActivityResult -> Back from TextViewerActivity -> word rect is NULL");
                            }
                            reader.stopCurrentReader(false);
                            reader.stopReading();
                            if (zoomView.zoomHolder.isAtDefault()) {
                                zoomView.resetZoom(false);
                                zoomView.saveState();
                            }
                        } else {
                            setImageFileIndex(newImagePath);
                            zoomView.clearHighlight();
                            zoomView.setBitmap((Bitmap) null);
                            IrisApplication.runInBackground(new ImageViewerRectRunnable(this, rect));
                        }
                        banner.expand();
                        break;
                    case 103:
                        Log.i(logTag, "onActivityResult -> Back from QuickSettingsActivity");

                        // A caller-202 viewer closes with -133 when the camera setting label
                        // chosen before the settings opened is no longer selected.
                        if (caller == 202) {
                            final boolean debugCamera =
                                AppSettings.getInstance().cameraSetting.isSelected(settingValue);
                            if (!debugCamera) {
                                setResult(-133);
                                closeViewer();
                                return;
                            }
                        }

                        // Result code 7 from the settings screen starts idle mode.
                        if (resultCode == 7) {
                            startIdleTimer();
                        }
                        newVoiceSetting = AppSettings.getInstance().voice.getSelected();
                        newSizeIndex = AppSettings.getInstance().fontSize.getInt();
                        newTextSize = FontSize.values()[AppSettings.getInstance().fontSize.getInt()].size;
                        // Playback stops when the reading unit changed or the voice choice is a
                        // different object than the saved one.
                        if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().readingUnit, this) ||
                            newVoiceSetting != savedVoiceSetting) {
                            // Stop playback if the reading unit or the voice
                            // setting has changed.
                            reader.stopCurrentReader(false);
                        }

                        // A new font size resets the reader's text-mode parameters with -1 values,
                        // and a new size index reapplies the common settings.
                        if (newTextSize != textSize) {
                            textSize = newTextSize;
                            reader.setTextModeParams(-1, -1);
                        }
                        if (newSizeIndex != savedSizeIndex) {
                            savedSizeIndex = newSizeIndex;
                            refreshCommon();
                        }
                        if (newVoiceSetting != savedVoiceSetting) {
                            savedVoiceSetting = newVoiceSetting;
                            AppSettings.getInstance().voice.apply();
                        }
                        this.zoomView.updateOverlay();
                        // The zoom is refitted only when the saved zoom differs from the one
                        // recorded when the settings were opened.
                        if (baseZoom != getFitZoom()) {
                            updateZoomForSettings();
                        }
                        break;
                    case 104:
                        // Same voice and zoom handling as the settings result, without the
                        // font-size and camera checks.
                        Log.i(logTag, "onActivityResult -> Back from ConfiguratorActivity");

                        newVoiceSetting = AppSettings.getInstance().voice.getSelected();
                        if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().readingUnit, this) ||
                            newVoiceSetting != savedVoiceSetting) {
                            // Stop playback if the reading unit or the voice
                            // setting has changed.
                            reader.stopCurrentReader(false);
                        }
                        if (newVoiceSetting != savedVoiceSetting) {
                            savedVoiceSetting = newVoiceSetting;
                            AppSettings.getInstance().voice.apply();
                        }

                        if (baseZoom != getFitZoom()) {
                            updateZoomForSettings();
                        }
                        break;
                    default:
                        break;
                }
                // After any result the banner is collapsed when the hide-banner setting is on and
                // expanded when it is off.
                if (AppSettings.getInstance().hideButtonBanner.isEnabled()) {
                    // After any handled result, the banner is collapsed or re-expanded according
                    // to hideButtonBanner.
                    if (banner.expanded) {
                        banner.setExpanded(false);
                    }
                } else {
                    if (!banner.expanded) {
                        banner.expand();
                    }
                }
            }
        }
    }

    private void updateZoomForSettings() {
        // The full-page test is made before fitZoom changes: a full page takes the new value as
        // its pan offset, and a zoomed view receives it through onValueChanged.
        final boolean isFullPage = zoomView.zoomHolder.isAtDefault();
        fitZoom = getFitZoom();
        if (isFullPage) {
            zoomView.setPanOffset(fitZoom);
        } else {
            zoomView.onValueChanged(fitZoom);
        }
    }

    @Override
    public final void returnHomeAction() {
        if (!isIdle()) {
            setStartReadingRect(null);
        }
    }

    @Override
    public final void onZoomChanged(final float scale) {
        if (!isIdle()) {
            zoomView.computeVisibleRect();
            if (reader != null) {
                reader.updateZoom(zoomView.getVisibleRect(), scale);
                zoomView.invalidate();
            } else {
                Log.e(logTag, "onStopPanning -> READER is NULL");
            }
        }
    }

    @Override
    public final void onSingleTap(final MotionEvent event) {
        if (AppSettings.getInstance().singleTapEnabled.isEnabled() && touchTracker.isValidGesture() && (banner == null || !banner.expanded || !touchHandledByBanner)) {
            if (zoomView.zoomHolder.isAtDefault()) {
                zoomView.moveCursorTo(event.getX(), event.getY());
            }
            handleTapAction();
        }
    }

    @Override
    public final void onDoubleTap() {
        if (banner == null || !banner.expanded || !touchHandledByBanner) {
            if (isIdle()) {
                Log.i(logTag, "Double Tap -> Two single taps for Brightness setting");
                handleTapAction();
                handleTapAction();
            } else {
                if (AppSettings.getInstance().doubleTapEnabled.isEnabled()) {
                    AppSettings.getInstance().voice.setSpeechEnabled(
                        !AppSettings.getInstance().voice.isSpeechEnabled());
                    Log.i(logTag, "Double Tap -> Toggled speech to " + AppSettings.getInstance().voice.isSpeechEnabled());
                    final boolean isReading = isReading();
                    reader.stopCurrentReader(false);
                    setStartReadingRect(reader.getCurrentWordRect());
                    reader.selectReader(startReadingRect);
                    if (isReading) {
                        reader.onRectChanged(startReadingRect);
                    } else {
                        // Announce the speech state.
                        if (VoiceManager.getInstance().isVoiceSettingEnabled()) {
                            messageDisplay.show(
                                AppSettings.getInstance().voice.getStateMessage(),
                                MessageDuration.SHORT, MessageStyle.CENTERED);
                            Speaker.forKey("settings_speech_on").speak(
                                AppSettings.getInstance().voice.getStateMessage().text,
                                true, SpeechPriority.NORMAL);
                        } else {
                            Log.i(logTag, "onDoubleTap -> disabled for ASIAN");
                        }
                    }

                }
            }
        }
    }

    @Override
    protected final void exitToHome() {
        if (!isIdle()) {
            if (this.isMultiPage()) {
                final Intent result = new Intent();
                result.putExtra("File", imageFiles[imageFileIndex].getAbsolutePath());
                setResult(-66, result);
                closeViewer();
            } else {
                this.finishing = true;
                this.finishAndSave(true);
                super.exitToHome();
            }
        }
    }

    @Override
    public final void onAdjustSetting(final boolean up) {
        if (!(caller != 202 || isIdle())) {
            boolean recompute = false;
            if (up) {
                recompute = AppSettings.getInstance().cameraSetting.next(true);
            } else {
                recompute = AppSettings.getInstance().cameraSetting.previous(true);
            }
            messageDisplay.show(AppSettings.getInstance().cameraSetting.getSelected().label, MessageDuration.SHORT, MessageStyle.CENTERED);
            if (recompute) {
                setResult(-133);
                closeViewer();
            }
        }
    }

    @Override
    public final void onZoom(final boolean up) {
        if (!zoomView.zoomHolder.isAtDefault() && !isIdle()) {
            zoomView.setZoomMode(up);
            beepPlayer.play(BeepType.CHANGE_VALUE);
        }
    }

    /**
     * Posted to the UI thread because setMode may be called from background runnables.
     */
    private void returnHome() {
        if (banner != null) {
            runOnUiThread(new ImageViewerShowButtonsRunnable(this));
        }
    }

    @Override
    public final void onZoomOut() {
        // Zooming out returns to viewing and may announce the view.
        resetToViewing(true);
    }

    /**
     * The transition ends first. Leaving a reading clears the highlight and stops the reader, the
     * announcement is spoken only while the mode is still NONE, and the mode then becomes VIEWING,
     * which hides the buttons.
     */
    private void resetToViewing(final boolean announce) {
        this.zoomView.endTransition();
        if (mode == ImageViewerMode.LEAVING) {
            zoomView.clearHighlight();
            this.reader.stopCurrentReader(true);
        }
        if (announce) {
            if (mode == ImageViewerMode.NONE) {
                final String title = getViewMessage().text;
                Speaker.getDefault().speak(title, true, SpeechPriority.NORMAL);
            }
        }

        setMode(ImageViewerMode.VIEWING);
    }

    @Override
    protected final GestureHandler createGestureHandler() {
        final GestureHandler handler = new TouchGestureHandler(this, this);
        return handler;
    }

    @Override
    public final void onTouchGesture(final int touchType, final float startX, final float startY) {
        if (!isIdle() && mode == ImageViewerMode.VIEWING) {
            if (zoomView.zoomHolder.isAtDefault() && banner != null && (!banner.expanded
                || !touchHandledByBanner)) {
                this.reader.stopCurrentReader(true);
                boolean gestureHandled = false;

                if (touchType == TouchGesture.NEXT_PAGE) {
                    gestureHandled = this.handleKeepImage(false);
                } else if (touchType == TouchGesture.PREVIOUS_PAGE) {
                    if (isMultiPage() && imageFileIndex > 0) {
                        showPage(imageFileIndex - 1, true, false);
                        gestureHandled = true;
                    }
                }

                if (gestureHandled) {
                    // Wait for the TTS to finish its current task
                    new Handler().postDelayed(new ImageViewerPageAnnounceRunnable(this), 300);
                } else {
                    beepPlayer.play(BeepType.BEEP_LIMIT_REACHED);
                }
            } else {
                // viewMode must be at least 1, since actionOrder is indexed from viewMode - 1. Order
                // value 1 switches input to the gesture tracker before it gets the gesture.
                switch (TouchActionIndexMap.actionOrder[zoomView.viewMode - 1]) {
                    case 1:
                        zoomView.setViewMode(ZoomMode.HOLD);
                        break;
                    default:
                        break;
                }
                zoomView.touchState.onActionSelected(touchType);
            }
        }
    }

    /**
     * Every change goes through here so it is logged.
     */
    final void setStartReadingRect(final Rect rect) {
        startReadingRect = rect;
        Log.i(logTag, "setStartReadingRect -> Rect=" + rect);
    }

    /**
     * Idle mode is defined only by the presence of the timer.
     */
    private boolean isIdle() {
        return idleTimer != null;
    }

    /**
     * Each call restarts the 10000 ms one-shot task by cancelling the old timer first, so repeated
     * scroll steps keep idle mode alive. The banner buttons are shown through a post on the
     * banner.
     */
    private void startIdleTimer() {
        stopIdleTimer();
        idleTimer = new Timer();
        idleTimer.schedule(new ImageViewerTimerTask(this), 10000);
        if (banner != null) {
            banner.post(new ImageViewerShowButtonsRunnable(this));
        }
    }

    /**
     * Cancels and purges the timer before clearing the field, so isIdle turns false at once and
     * the buttons are hidden again.
     */
    final void stopIdleTimer() {
        if (isIdle()) {
            idleTimer.cancel();
            idleTimer.purge();
            idleTimer = null;
            if (banner != null) {
                banner.post(new ImageViewerHideButtonsRunnable(this));
            }
        }
    }

    /**
     * Fit zoom recorded when the settings screen opens; results 103 and 104 compare it with the
     * current saved zoom.
     */
    private float baseZoom;
    /**
     * Current saved zoom used as the pan offset for a full-page view; set in onCreate and
     * updateZoomForSettings.
     */
    private float fitZoom;

    private static float getFitZoom() {
        // Read fresh each call, so it reflects changes made in the settings screen.
        return AppSettings.getInstance().zoomSettings.getSavedZoom();
    }

    @Override
    public final void refreshScreen() {
        super.refreshScreen();
        zoomView.invalidate();
    }

    @Override
    public final boolean isSpeaking() {
        return isReading() && AppSettings.getInstance().voice.isSpeechEnabled();
    }

    private boolean isReading() {
        return reader.textModeActive && !reader.isPaused();
    }

    /**
     * In idle mode a tap restarts the timer and scrolls one step. At full-page zoom it resets the
     * zoom; in a zoomed view that is not reading it clears the highlight, returns to the full
     * page, stops the reader and runs action 102.
     */
    private void handleTapAction() {
        if (isIdle()) {
            startIdleTimer();
            zoomView.scroll(true);
        } else {

            if (zoomView.zoomHolder.isAtDefault()) {
                zoomView.resetZoom(true);
            } else if (!zoomView.zoomHolder.isAtDefault() && !isReading()) {
                zoomView.clearHighlight();
                zoomView.resetZoom(true);
                this.reader.stopCurrentReader(true);
                runAction(102);
            }
        }
    }

    @Override
    protected final void onVolumeChanged(final int newVolume, final boolean isMaxVolume) {
        if (isReading()) {
            // Tell the user the volume has changed and the current level.
            final OcrMessage volumeMessage = OcrMessage.concat(CommonApplication.getMessageFactory().getMessage(R.string.settings_volume), " " + Integer.toString(newVolume));
            messageDisplay.show(volumeMessage, MessageDuration.SHORT,
                MessageStyle.EDGE);
        } else {
            super.onVolumeChanged(newVolume, isMaxVolume);
        }
    }
}
