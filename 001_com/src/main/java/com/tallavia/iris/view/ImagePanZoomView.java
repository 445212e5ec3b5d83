/*
 * Shows a captured page image fitted to the screen and lets the user zoom and pan it, with a
 * reading cursor and an optional recognized-text overlay. setBitmap stores the image and sizes the
 * cursor. computeVisibleRect turns the zoom factors and the center fractions held in
 * zoomModel.minScale and zoomModel.baseScale into visibleRect, and onDraw copies that part of the
 * image onto the whole screen. Zoom changes come from the mouse wheel, zoom keys and
 * ZoomState.reset, which calls back onValueChanged. setZoomModel must run before any pan, zoom or
 * draw, and overlayRenderer must be set before the segmentation and highlight methods use it.
 */
package com.tallavia.iris.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.imageprocessing.BitmapHolder;
import com.tallavia.iris.imageprocessing.CopyMode;
import com.tallavia.iris.imageprocessing.ImageProcessingList;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.reading.ReaderBase;
import com.tallavia.iris.vibration.VibrationFeedback;
import com.tallavia.iris.view.overlay.OverlayRenderer;
import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.system.AudioVolumeController;
import com.tallavia.prodigi.common.ui.ScreenInfo;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.util.Timer;
import java.util.Vector;

/**
 * View showing a captured image with pan and zoom.
 */
@SuppressLint("ClickableViewAccessibility")
public class ImagePanZoomView extends View implements ProgressListener {

    /**
     * Size of the image last given to setBitmap, in pixels; every rect below is in these bitmap
     * coordinates except viewRect and the mute target.
     */
    int bitmapWidth;
    int bitmapHeight;
    final String logTag = ImagePanZoomView.class.getName();
    public ReaderBase captionPopup;
    public Runnable pendingAction;
    public VibrationFeedback soundPlayer;
    public BitmapRefreshTask loadTask;
    public OverlayRenderer overlayRenderer;
    /**
     * Ratio of the image's aspect to the screen's, set by setBitmap and passed to getScaledBy and
     * getDividedBy; a 4000×3000 image on a 1280×720 screen gives 1.333 / 1.778 = 0.75.
     */
    float baseScale;
    /**
     * Holds the zoom scale and, going by computeVisibleRect, the horizontal (minScale) and
     * vertical (baseScale) center of the view as fractions of the image size; it stays null until
     * setZoomModel.
     */
    ZoomController zoomModel;
    float downX;
    float downY;
    float lastX;
    float lastY;
    float zoomBase;
    float travelled;
    boolean touching = false;
    boolean pinching = false;
    boolean pendingZoom = false;
    boolean edgeTouch = false;
    boolean lockedX = false;
    boolean lockedY = false;
    boolean skipNextMove = false;
    boolean settled = false;
    boolean locked = false;
    /**
     * Bitmap filtering smooths the scaled copy from visibleRect to the screen.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
        | Paint.DITHER_FLAG);
    /**
     * Screen rectangle that every image draw targets; computeVisibleRect sets it to the full
     * ScreenInfo size.
     */
    private final Rect viewRect = new Rect();
    /**
     * Part of the image currently shown, in bitmap pixels; when it is empty, onDraw rebuilds it
     * from the current centers before drawing.
     */
    final Rect visibleRect = new Rect();
    /**
     * Rect drawn during a reset animation; it starts at the old visibleRect and closes in on the
     * new one frame by frame.
     */
    private final Rect animRect = new Rect();
    /**
     * Reading cursor in bitmap pixels, viewWidth by viewHeight in size; getVisibleRect reports it
     * whenever the zoomed view itself is not used.
     */
    public final Rect highlightRect = new Rect();
    /**
     * The whole scaled mute icon, and the square in the top right screen corner that it is drawn
     * to.
     */
    private final Rect muteSourceRect = new Rect();
    private final Rect muteTargetRect = new Rect();
    /**
     * Three image buffers: the shared capture drawn at page view, the processed image drawn when
     * zoomed, and the rendered-text image drawn in word mode at low zoom.
     */
    final BitmapHolder originalBitmap = new BitmapHolder(
        "original");
    public final BitmapHolder currentBitmap = new BitmapHolder(
        "current");
    public final BitmapHolder textOverlayBitmap = new BitmapHolder(
        "textOverlay");
    public ImageProcessingList processingList = null;
    public boolean muteVisible = false;
    /**
     * Set once a limit vibration has been given, as limitReached is once a limit beep has played,
     * so holding past a limit signals only once; both clear when the scale comes back inside the
     * limits.
     */
    boolean soundPlayed = false;
    public boolean limitReached = false;
    /** Cleared by the viewers when a hold of a zoom key starts. */
    public boolean holdRepeating = false;
    /** Set while the highlight of the word being read is kept on screen; a new scroll clears it. */
    public boolean keepHighlight = false;
    /**
     * Touch handlers chosen by setViewMode; touchState is the active one, and isWordMode compares
     * it with wordState.
     */
    final TouchPositionHandler idleState = new TouchPositionHandler(this);
    private final PanGestureHandler panState = new PanGestureHandler(this);
    private final EdgePanHandler zoomState = new EdgePanHandler(this);
    final ZoomGestureHandler wordState = new ZoomGestureHandler(this);
    public GestureHandler touchState = idleState;
    public GestureHandler previousTouchState = idleState;
    boolean zoomEnabled = false;
    public ZoomListener zoomListener = null;
    public IPageSegmentation pageSegmentation = null;
    /**
     * Passed to zoomListener.onZoomChanged when the view leaves MODE_RESET, and cleared on every
     * mode change.
     */
    float pendingOffset = 0.0f;
    public int viewMode = ZoomMode.MODE_NONE;
    boolean touchEnabled = true;
    boolean captionShown = false;
    boolean scrolling = false;
    boolean updating = false;
    public boolean animating = false;
    /**
     * Frames in a reset animation; with a timer period of animationSteps × 5 ms, that is 10 frames
     * 50 ms apart.
     */
    private final int animationSteps = 10;
    private int animationRemaining = this.animationSteps;
    boolean invalidated = false;
    boolean wordsChanged = false;
    public int highlightMode = ViewMode.MODE_SECOND;
    public boolean processing = false;
    /**
     * Tracks the current, default and saved zoom; its reset toggles between the page view and the
     * saved zoom.
     */
    public final ZoomState zoomHolder;
    private final OsdMessageSink popupManager;
    /**
     * Size of the reading cursor in bitmap pixels; it starts at screen size, and setBitmap makes
     * it a sixth of the image height at the screen's aspect.
     */
    private int viewHeight;
    private int viewWidth;
    private Bitmap muteIcon;

    /**
     * Pans the view by the given delta, unless the zoom is at its default.
     */
    final void moveBy(final float dx, final float dy) {
        final ImagePanZoomView view = this;
        // The pan is kept as fractions of the image: a delta of 1 moves the center by one visible
        // width or height, because it is divided by the same factor that divides the image size in
        // computeVisibleRect. At default zoom nothing moves, but the view still redraws.
        if (!view.zoomHolder.isAtDefault()) {
            view.zoomModel.minScale = view.zoomModel.minScale
                - dx / view.zoomModel.getScaledBy(view.baseScale);
            view.zoomModel.baseScale = view.zoomModel.baseScale
                - dy / view.zoomModel.getDividedBy(view.baseScale);
            // Clamp before rebuilding, so the rect never leaves the image, then put the cursor at
            // the view's center.
            view.clampPan();
            view.computeVisibleRect();
            view.setCursorPosition(view.visibleRect.centerX(),
                view.visibleRect.centerY());
        }
        view.postInvalidate();
    }

    /**
     * Limit check in one direction only: a beep plays only when the limit hit is the one being
     * zoomed toward.
     */
    final void notifyZoomChanged(final boolean zoomIn) {
        this.handleZoomLimit(true, zoomIn);
    }

    static boolean isBitmapValid(final Bitmap bitmap) {
        return isBitmapUsable(bitmap);
    }

    /**
     * Renders the recognized text into a new bitmap, or returns null when
     * there is nothing to render.
     */
    final Bitmap renderOverlayBitmap() {
        final ImagePanZoomView view = this;
        Bitmap bitmap;
        // An overlay comes only from a finished segmentation with text, a renderer and diamond
        // edge processing active; when any of these is missing, null is returned.
        if (view.pageSegmentation != null && view.pageSegmentation.allZonesDone()
            && view.pageSegmentation.hasText() && view.overlayRenderer != null
            && view.processingList.diamondEdgeActive) {
            // The RGB_565 bitmap is 30 px wider than the image, and onDraw offsets its source rect
            // by 15 px to match.
            bitmap = Bitmap.createBitmap(view.bitmapWidth + 30, view.bitmapHeight,
                Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            final Rect bounds = new Rect(0, 0, view.bitmapWidth, view.bitmapHeight);
            view.overlayRenderer.drawTextOverlay(canvas, view.currentBitmap,
                view.pageSegmentation, bounds);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Constructor
     *
     * @param context  the context
     * @param attrs    the attrs
     */
    public ImagePanZoomView(final Context context, final AttributeSet attrs) {
        // Uses the application context from CommonApplication rather than the given one. zoomModel
        // is still null here, so setViewMode only picks the touch handler.
        super(CommonApplication.getAppContext(), attrs);

        this.previousTouchState = this.touchState;
        this.setViewMode(ZoomMode.MODE_NONE);
        this.processingList = AppSettings.getInstance().getProcessingList();
        this.zoomHolder = new ZoomState(this);
        this.popupManager = new OsdMessageSink();

        // The cursor starts at screen size until setBitmap sizes it from the image.
        this.viewHeight = ScreenInfo.height;
        this.viewWidth = ScreenInfo.width;

        // With inScaled false the icon is decoded at its file size whatever the screen density, so
        // the 1.8 factor below is the only scaling.
        final BitmapFactory.Options noScaleOptions = new BitmapFactory.Options();
        noScaleOptions.inScaled = false;

        if (!IrisApplication.compactLayout) {
            this.muteIcon = BitmapFactory
                .decodeResource(getResources(),
                    R.drawable.mute, noScaleOptions);
        } else {
            this.muteIcon = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.mute_lowres, noScaleOptions);
        }

        // The icon is enlarged 1.8 times and drawn in the top right corner; a 40 px icon becomes a
        // 72 px square starting at (width − 72, 0).
        final int size = (int) (this.muteIcon.getWidth() * 1.8f);
        this.muteIcon = Bitmap.createScaledBitmap(this.muteIcon, size,
            size, true);

        this.muteSourceRect.set(0, 0, size, size);
        this.muteTargetRect.set(ScreenInfo.width - size, 0,
            ScreenInfo.width, size);
    }

    /**
     * Request redraw.
     */
    public final void requestRedraw() {
        // muteVisible enables both the mute icon in onDraw and the animated reset in resetZoom.
        this.muteVisible = true;
        this.postInvalidate();
    }

    /**
     * Sets page segmentation.
     *
     * @param pageSegmentation
     *     the page segmentation
     */
    public final void setPageSegmentation(
        final IPageSegmentation pageSegmentation) {

        // The renderer drops its state for the new segmentation before anything is drawn.
        this.pageSegmentation = pageSegmentation;
        this.overlayRenderer.reset();
        if (this.processingList.diamondEdgeActive
            && this.currentBitmap.isValid()) {

            this.postInvalidate();
            // The overlay image is built only once every zone is done, no processing is running
            // and no BitmapRefreshTask is held.
            if (pageSegmentation != null && pageSegmentation.allZonesDone()
                && !this.processing && (this.loadTask == null)) {
                new OverlayRefreshTask(this).execute();
            }
        }
    }

    /**
     * @return true while the pinch zoom handler takes the touches
     */
    public final boolean isWordMode() {
        return this.touchState == this.wordState;
    }

    /**
     * Ends the animation of a zoom change at once.
     */
    public final void endTransition() {
        // pendingAction is left as it is; the next onDraw draws the normal view.
        this.animating = false;
        this.animationRemaining = this.animationSteps;
    }

    /**
     * Scrolls the zoomed image by half a screen toward its top (up) or its bottom.
     *
     * @return true if the image moved, false at its edge or at full page
     */
    public final boolean scroll(final boolean up) {
        // Example: with a quarter of the height visible, each call moves the center by 0.125 of
        // the image; when clamping keeps the view in place, the top does not change and false is
        // returned.
        final int top = this.visibleRect.top;
        this.moveBy(0, up ? 0.5f : -0.5f);
        this.computeVisibleRect();
        return this.visibleRect.top != top;
    }

    /**
     * Keeps the page view's zoom as the preferred zoom, which the next viewer toggles to, when it
     * lies in that setting's range.
     */
    public final void saveState() {
        // Only scales from 2 to 35 are kept, so 1.5 or 40 leave the setting as it was.
        final float zoom = this.zoomHolder.savedScale;
        if (zoom >= 2f && zoom <= 35f) {
            AppSettings.getInstance().zoomSettings.setValue(zoom);
        }
    }

    /**
     * Hide tooltip.
     */
    public final void hideTooltip() {
        if (this.popupManager != null) {
            this.popupManager.clear();
        }
    }

    /**
     * Reset zoom.
     *
     * @param animate
     *     the animate
     */
    public final void resetZoom(final boolean animate) {
        // animRect keeps the old view as the animation's start. zoomHolder.reset calls back
        // onValueChanged, which sets the new scale and center before visibleRect is rebuilt.
        this.animRect.set(this.visibleRect);

        this.zoomHolder.reset();
        this.computeVisibleRect();

        if (this.muteVisible && animate) {
            this.animating = true;
            this.animationRemaining = this.animationSteps;
            // The timer fires at once and then every 50 ms; onDraw takes one animation step per
            // frame and runs pendingAction when the steps run out.
            new Timer().schedule(new RedrawTimerTask(this), 0L, this.animationSteps * 5L);
        } else if (this.pendingAction != null) {
            // Without an animation the new view is ready at once, so what waited for it runs now.
            final Runnable action = this.pendingAction;
            // The action is cleared before it runs, so an action that sets a new pendingAction
            // keeps it.
            this.pendingAction = null;
            action.run();
        }
    }

    /**
     * Update highlight.
     *
     * @param reboot
     *     the reboot
     * @param spoken
     *     the spoken
     */
    public final void updateHighlight(final boolean reboot,
        final boolean spoken) {
        // Nothing changes before the processing list has loaded; with spoken set, the list's
        // controls are also bound to the on-screen messages.
        if (this.processingList.loaded) {
            this.processingList.moveActive(reboot);
            this.updateOverlay();

            if (spoken) {
                this.processingList.bindControls(this.popupManager);
            }
        }
    }

    /**
     * Back to the whole page, with the cursor at the start of the text.
     */
    public final void resetView() {
        // Only a zoomed view is reset, and without animation, so resetView never toggles to the
        // saved zoom.
        if (!this.zoomHolder.isAtDefault()) {
            this.resetZoom(false);
        }
        this.setCursorToEdge();
        this.postInvalidate();
    }

    /**
     * Reset pan.
     */
    public final void resetPan() {
        processingList.setDiamondEdge(true);
    }

    /**
     * Enable touch.
     */
    public final void enableTouch() {
        // Touches reach this view's ImageTouchListener only after this call.
        this.setOnTouchListener(new ImageTouchListener(this));
    }

    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        // Only the mouse wheel is handled: a negative vertical axis value zooms out one step and
        // any other value zooms in. Every event is reported as consumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_SCROLL:

                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                    this.applyZoomStep(false);
                } else {
                    this.applyZoomStep(true);
                }

                this.computeVisibleRect();
                this.postInvalidate();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Sets zoom mode.
     *
     * @param zoomIn
     *     the zoom in
     */
    public final void setZoomMode(final boolean zoomIn) {
        // Entering zoom mode also switches the touch handler; one 10% step follows.
        this.setViewMode(ZoomMode.MODE_ZOOM);
        this.applyZoomStep(zoomIn);
        this.computeVisibleRect();
        this.postInvalidate();
    }

    /**
     * Toggle zoom and speak.
     *
     * @param cyclic
     *     the cyclic
     * @param speak
     *     the speak
     *
     * @return the boolean
     */
    public final boolean toggleZoomAndSpeak(final boolean cyclic,
        final boolean speak) {
        // Returns false without any change while the processing list is not loaded.
        boolean switched = false;

        if (this.processingList.loaded) {
            switched = this.processingList.applyChange(0, cyclic, speak);
            this.showPopup(false, switched);
            this.updateOverlay();
        }

        return switched;
    }

    /**
     * Show popup.
     *
     * @param infoOnly
     *     the info only
     * @param persistent
     *     the persistent
     */
    public final void showPopup(final boolean infoOnly, final boolean persistent) {
        // The title shown is the current menu item from the settings, and it stays on screen until
        // hidePopup or hideTooltip clears it.
        this.captionShown = true;

        MenuItem currentItem = null;
        if (this.processingList.loaded) {
            currentItem = AppSettings.getInstance().currentItem;
        }

        if (currentItem != null) {
            this.popupManager.show(currentItem.getTitle(),
                MessageDuration.PERMANENT, MessageStyle.EDGE);
        }
    }

    /**
     * Hide popup.
     */
    public final void hidePopup() {
        this.captionShown = false;
        this.popupManager.clear();
    }

    /**
     * Compute visible rect.
     */
    public final void computeVisibleRect() {
        if (this.originalBitmap == null) {
            Log.e(this.logTag, "Bitmap is NULL");
        } else {
            // The visible size is the image size divided by the zoom factors; a 2000×1500 image
            // with factors of 4 shows 500×375 pixels.
            final float scaledByV = zoomModel.getScaledBy(this.baseScale);
            final float dividedByV = zoomModel.getDividedBy(this.baseScale);

            final float visibleWidth = this.bitmapWidth / scaledByV;
            final float visibleHeight = this.bitmapHeight / dividedByV;

            this.clampPan();

            // A view larger than the image along an axis is centered on that axis.
            if (this.bitmapWidth < visibleWidth) {
                zoomModel.minScale = 0.5f;
            }

            if (this.bitmapHeight < visibleHeight) {
                zoomModel.baseScale = 0.5f;
            }

            // Centers are fractions of the image size: a horizontal center of 0.3 with 500 px
            // visible on a 2000 px image gives left = 600 − 250 = 350 and right 850.
            final float left = zoomModel.minScale
                * this.bitmapWidth - (visibleWidth / 2);

            final float top = zoomModel.baseScale
                * this.bitmapHeight - (visibleHeight / 2);

            this.visibleRect.left = Math.round(left);
            this.visibleRect.top = Math.round(top);
            this.visibleRect.right = Math.round(left + visibleWidth);
            this.visibleRect.bottom = Math.round(top + visibleHeight);
            this.viewRect.set(0, 0, ScreenInfo.width,
                ScreenInfo.height);
        }
    }

    /**
     * Sets the cursor at a particular screen point.
     *
     * @param x
     *     the x
     * @param y
     *     the y
     */
    public final void moveCursorTo(final float x, final float y) {
        // A screen point is mapped to the image only at default zoom. The point is scaled by the
        // visible size, then shifted back by half the extra width or height when the visible rect
        // is larger than the image, and the cursor is centered on the result.
        if (this.zoomHolder.isAtDefault()) {
            float left = (x / ScreenInfo.width)
                * this.visibleRect.width();

            float top = (y / ScreenInfo.height)
                * this.visibleRect.height();

            final float xOffset = (this.visibleRect.width() - this.bitmapWidth) / 2;
            left -= xOffset;

            final float yOffset = (this.visibleRect.height() - this.bitmapHeight) / 2;
            top -= yOffset;

            this.highlightRect.top = (int) (top - (this.viewHeight / 2));
            this.highlightRect.bottom = this.highlightRect.top + this.viewHeight;

            this.highlightRect.left = (int) (left - (this.viewWidth / 2));
            this.highlightRect.right = this.highlightRect.left + this.viewWidth;
            this.postInvalidate();
        }
    }

    /**
     * Sets the cursor at position given bitmap coordinates.
     *
     * @param bitmapCenterX
     *     the x coordinate
     * @param bitmapCenterY
     *     the y coordinate
     */
    public final void setCursorPosition(final int bitmapCenterX,
        final int bitmapCenterY) {
        // Centers the cursor on the point: with viewHeight 500 and y 1000 it spans 750 to 1250
        // vertically. Nothing is redrawn here.
        int inset = viewHeight / 2;
        this.highlightRect.top = bitmapCenterY - inset;
        this.highlightRect.bottom = this.highlightRect.top + this.viewHeight;

        inset = this.viewWidth / 2;
        this.highlightRect.left = bitmapCenterX - inset;
        this.highlightRect.right = this.highlightRect.left + this.viewWidth;
    }

    /**
     * Sets cursor to edge.
     */
    public final void setCursorToEdge() {
        // Latin script starts the cursor in the top left corner of the image; otherwise it starts
        // in the top right corner.
        if (VoiceManager.getInstance().usesLatinScript()) {
            this.highlightRect.left = 0;
            this.highlightRect.top = 0;
            this.highlightRect.right = this.viewWidth;
            this.highlightRect.bottom = this.viewHeight;
        } else {
            this.highlightRect.left = this.bitmapWidth - viewWidth;
            this.highlightRect.top = 0;
            this.highlightRect.right = this.bitmapWidth;
            this.highlightRect.bottom = this.viewHeight;
        }
    }

    /**
     * Scroll to rect.
     *
     * @param bitmapRect
     *     the bitmap rect
     */
    public final void scrollToRect(final Rect bitmapRect) {
        // Horizontally the view moves only when the rect sticks out, and then the view's left edge
        // lines up with the rect's left edge.
        if (this.visibleRect.left > bitmapRect.left
            || this.visibleRect.right < bitmapRect.right) {
            this.zoomModel.minScale = (bitmapRect.left + (this.visibleRect
                .width() / 2f))
                / this.bitmapWidth;
        }

        final float cy = this.visibleRect.exactCenterY();

        // Vertically the center moves onto the rect only when the view's middle row misses the
        // rect, the rect starts above the view or below its middle, and there is room below the
        // rect or the view has not reached the image bottom.
        if (((cy > bitmapRect.bottom) || (cy < bitmapRect.top))
            && ((bitmapRect.top < this.visibleRect.top)
            || (bitmapRect.top > cy))
            && ((bitmapRect.bottom + (this.visibleRect.height() / 2f) < this.bitmapHeight)
            || (this.visibleRect.bottom < this.bitmapHeight))) {
            zoomModel.baseScale = bitmapRect.exactCenterY() / bitmapHeight;
        }

        // Emptying and clamping first keeps the new centers inside the image before the rect is
        // rebuilt.
        this.visibleRect.setEmpty();
        this.clampPan();
        this.computeVisibleRect();

        // At default zoom the cursor keeps its size and moves its top left corner to the rect.
        if (this.zoomHolder.isAtDefault()) {
            int width = this.highlightRect.width();
            this.highlightRect.left = bitmapRect.left;
            this.highlightRect.right = width
                + bitmapRect.left;
            width = this.highlightRect.height();
            this.highlightRect.top = bitmapRect.top;
            this.highlightRect.bottom = width
                + bitmapRect.top;
        }

        this.postInvalidate();
    }

    /**
     * Scrolls the image rect middle line to a particular segmentation rect, based on writing direction.
     *
     * @param vertical
     *     the vertical
     * @param bitmapRect
     *     the bitmap rect
     */
    private void scrollToRectAxis(final boolean vertical, final Rect bitmapRect) {
        // Vertical lines are followed along the vertical axis: when the rect sticks out, its top
        // goes to the view's top, and the horizontal center moves onto the rect under the same
        // three-part test that scrollToRect applies vertically.
        if (vertical) {
            // vertical moves
            if ((this.visibleRect.bottom < bitmapRect.bottom)
                || (this.visibleRect.top > bitmapRect.top)
            ) {
                zoomModel.baseScale = (bitmapRect.top + this.visibleRect.height() / 2f)
                    / this.bitmapHeight;
            }

            final float cx = this.visibleRect.exactCenterX();

            if (((cx < bitmapRect.left) || (cx > bitmapRect.right))
                && ((bitmapRect.right > this.visibleRect.right)
                || (bitmapRect.right < cx))
                && ((bitmapRect.left + (this.visibleRect.width() / 2f) < bitmapWidth)
                || (this.visibleRect.right < bitmapWidth))) {
                zoomModel.minScale = bitmapRect.exactCenterX() / bitmapWidth;
            }
        } else {
            // horizontal moves
            if ((this.visibleRect.left > bitmapRect.left)
                || (this.visibleRect.right < bitmapRect.right)
            ) {
                float widthMargin = 0f;
                // Below scale 25 the view keeps a margin of 15% of its width around the rect.
                if (zoomModel.scale < 25f) {
                    // add a 15% margin at low zoom
                    widthMargin = (this.visibleRect.width() * 0.15f);
                }

                float centerx;
                // Example: with 1000 px visible the margin is 150, so a 900 px word (1000 < 1050)
                // is centered rather than edge-aligned.
                if (this.visibleRect.width() < bitmapRect.width() + widthMargin) {
                    // rect does not fit in the view: center on it
                    centerx = bitmapRect.exactCenterX() / this.bitmapWidth;
                } else {
                    // When the view lies right of the rect's left edge, or the rect starts beyond
                    // the view's right edge plus the margin, the view's left edge goes one margin
                    // before the rect; otherwise the view's right edge ends one margin after the
                    // rect.
                    if ((this.visibleRect.left > bitmapRect.left)
                        || ((this.visibleRect.right + widthMargin) < bitmapRect.left)) {
                        // align with the rect's left edge, minus the margin
                        centerx = (bitmapRect.left + (this.visibleRect.width() / 2f) - widthMargin)
                            / this.bitmapWidth;
                    } else {
                        // align with the rect's right edge, plus the margin
                        centerx = (bitmapRect.right - (this.visibleRect.width() / 2f) + widthMargin)
                            / this.bitmapWidth;
                    }
                }

                // Only the fraction is set here; callers clamp and rebuild the rect afterward.
                zoomModel.minScale = centerx;
            }

            // The vertical move uses the same test as scrollToRect.
            final float cy = this.visibleRect.exactCenterY();
            if (((cy > bitmapRect.bottom) || (cy < bitmapRect.top))
                && ((bitmapRect.top < this.visibleRect.top)
                || (bitmapRect.top > cy))
                && ((bitmapRect.bottom + (this.visibleRect.height() / 2f) < this.bitmapHeight)
                || (this.visibleRect.bottom < this.bitmapHeight))) {
                zoomModel.baseScale = bitmapRect.exactCenterY() / this.bitmapHeight;
            }
        }
    }

    /**
     * Sets view mode.
     *
     * @param viewMode
     *     the viewMode
     */
    public final void setViewMode(final int viewMode) {
        // The listener hears only real changes: entering MODE_RESET calls onReset, and leaving it
        // calls onZoomChanged with pendingOffset.
        if (viewMode != this.viewMode) {
            if (this.zoomListener != null) {
                if (viewMode == ZoomMode.MODE_RESET) {
                    this.zoomListener.onReset();
                } else if (this.viewMode == ZoomMode.MODE_RESET) {
                    this.zoomListener.onZoomChanged(this.pendingOffset);
                }
            }

            if ((this.viewMode == ZoomMode.MODE_ZOOM)
                && (viewMode == ZoomMode.MODE_NONE)) {
                // redraw when leaving zoom mode
                this.postInvalidate();
            }

            this.pendingOffset = 0.0f;
        }

        // The mode and the touch handler are set even when the mode is unchanged.
        this.viewMode = viewMode;

        // The mode value is used as a 1-based index into actionOrder; handler numbers 1, 2 and 3
        // select zoomState, wordState and panState, and any other value selects the idle handler.
        switch (TouchActionIndexMap.actionOrder[viewMode - 1]) {
            case 1:
                this.touchState = this.zoomState;
                break;

            case 2:
                this.touchState = this.wordState;
                break;

            case 3:
                this.touchState = this.panState;
                break;

            default:
                this.touchState = this.idleState;
                break;
        }
    }

    /**
     * Set a new bitmap, or clear the current one.
     *
     * @param bitmap
     *     the bitmap
     */
    public final void setBitmap(final Bitmap bitmap) {
        // A null bitmap clears all three buffers and the processing states, but leaves the sizes
        // and centers as they were.
        if (bitmap == null) {
            // clear
            this.originalBitmap.setBitmap(null, 0);
            this.currentBitmap.setBitmap(null, 0);
            this.textOverlayBitmap.setBitmap(null, 0);
            this.processingList.applyStates(false, false);
        } else {
            // set new bitmap
            this.originalBitmap.setBitmap(bitmap, CopyMode.MODE_SHARE);
            this.processingList.clearBitmap();

            // setup view size
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
            // The cursor height is a sixth of the image height and its width follows the screen
            // aspect: an image 3000 px high on a 1280×720 screen gives 500 by 888.
            this.viewHeight = (int) (this.bitmapHeight / 6f);
            this.viewWidth = (int) (this.viewHeight * ((float) ScreenInfo.width / ScreenInfo.height));

            this.updateOverlay();

            // center on the capture focus point
            this.visibleRect.setEmpty();
            final CaptureState state = CaptureState.getInstance();
            final Point focusPoint = state.getFocusPoint();

            // The view centers on the camera focus point; a focus of (1000, 750) on a 4000×3000
            // image gives centers of 0.25 and 0.25.
            this.zoomModel.minScale = (float) focusPoint.x
                / bitmap.getWidth();
            this.zoomModel.baseScale = (float) focusPoint.y
                / bitmap.getHeight();

            if (this.originalBitmap.isValid()) {
                this.baseScale = (((float) this.bitmapWidth / this.bitmapHeight) / ((float) ScreenInfo.width / ScreenInfo.height));
            }

            this.processing = false;
        }
    }

    /**
     * Refresh the current bitmap.
     */
    public final void refreshOriginal() {
        this.processingList.releaseResources(false);
        this.updateOverlay();
    }

    /**
     * Update overlay.
     */
    public final void updateOverlay() {
        // The renderer cache is cleared in both cases, so nothing drawn for the old state remains;
        // the renderer is enabled only with diamond edge processing.
        if (this.overlayRenderer != null) {
            if (this.processingList.diamondEdgeActive) {
                this.overlayRenderer.enabled = true;
                this.overlayRenderer.cache.clear();
            } else {
                this.overlayRenderer.enabled = false;
                this.overlayRenderer.cache.clear();
            }
        }

        // A new BitmapRefreshTask starts only when none is held, so a refresh requested while one
        // is held starts no second task.
        if (this.loadTask == null) {
            this.loadTask = new BitmapRefreshTask(this);

            this.loadTask.execute();
        }
    }

    /**
     * @return the current view, in Bitmap coordinates and clamped to the bitmap bounds.
     */
    public final Rect getVisibleRect() {
        final Rect source = new Rect();

        // In MODE_SECOND a zoomed view reports what is on screen; otherwise the cursor is
        // reported. The result is clamped to the image, so a cursor from −200 to 688 gives 0 to
        // 688.
        if (!this.zoomHolder.isAtDefault()
            && (this.highlightMode == ViewMode.MODE_SECOND)) {
            source.set(this.visibleRect);
        } else {
            source.set(this.highlightRect);
        }

        if (source.left < 0) {
            source.left = 0;
        }

        if (source.top < 0) {
            source.top = 0;
        }

        if (source.right > this.bitmapWidth) {
            source.right = this.bitmapWidth;
        }

        if (source.bottom > this.bitmapHeight) {
            source.bottom = this.bitmapHeight;
        }

        return source;
    }

    /**
     * Clear the current highlight, if any.
     */
    public final void clearHighlight() {
        // Line index −1 tells the renderer that there is no highlight.
        this.overlayRenderer.setHighlight(-1, 0, 0, false);
    }

    /**
     * Highlight word.
     *
     * @param lineIndex
     *     the line index
     * @param wordIndex
     *     the word index
     * @param highLightAll
     *     the highlight all
     */
    public final void highlightWord(final int lineIndex, final int wordIndex,
        final int highLightAll) {
        this.overlayRenderer.setHighlight(lineIndex, wordIndex,
            highLightAll, true);

        // With index −1 only the renderer is updated; otherwise the view scrolls to the word.
        if (lineIndex != -1) {
            if (this.pageSegmentation != null) {
                final Line line;
                // A line index past the lines to read ends the call after the renderer update,
                // with no scroll.
                try {
                    line = this.pageSegmentation.getLinesToRead().get(lineIndex);
                } catch (IndexOutOfBoundsException ex) {
                    return;
                }

                final Rect lineRect = line.rectangle;
                final Rect wordRect = new Rect();

                try {
                    final Word word = line.getWord(wordIndex);

                    // no word at this index
                    if (word == null) {
                        return;
                    }

                    wordRect.set(word.rectangle);

                    // Vertical lines scroll along the vertical axis; other lines scroll
                    // horizontally with a margin.
                    this.scrollToRectAxis(line.vertical(), wordRect);
                } catch (IndexOutOfBoundsException ex) {
                    Log.e(this.logTag, "Failed to get WORD rectangle");
                    this.scrollToRectAxis(line.vertical(), lineRect);
                }
                // Then the view is clamped, the visible rect rebuilt and the cursor centered on
                // it, as moveBy does.
                this.visibleRect.setEmpty();
                this.clampPan();
                this.computeVisibleRect();
                this.setCursorPosition(this.visibleRect.centerX(),
                    this.visibleRect.centerY());
                this.postInvalidate();
            }
        }
    }

    /**
     * Highlight words in.
     *
     * @param highlightRect
     *     the highlight rect
     */
    public final void highlightWordsIn(final Rect highlightRect) {
        // Lines to read are worked out from the rect and only the word at the start offset of the
        // first line is highlighted; an empty or null list only logs.
        if (this.pageSegmentation != null) {
            this.pageSegmentation.calculateLinesToRead(highlightRect, true);
            final int startOffset = this.pageSegmentation.getStartOffsetInLine();
            final Vector<Line> lines = this.pageSegmentation.getLinesToRead();
            if (lines != null) {
                if (lines.isEmpty()) {
                    Log.e(this.logTag, "wordToHighlight -> NO LINE to READ");
                } else {
                    final Line line = lines.get(0);
                    final Word word = line.getWord(startOffset);
                    if (word == null) {
                        return;
                    }
                    Log.i(this.logTag, "wordToHighlight -> word=<" + word.text
                        + ">");
                    this.highlightWord(0, word.startPos, word.text.length() - 1);
                    this.postInvalidate();
                }
            } else {
                Log.e(this.logTag, "wordToHighlight -> LINES is NULL");
            }
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Each frame holds the original bitmap for its whole draw and releases it in the finally
        // block; if the bitmap cannot be taken, the frame draws nothing.
        if (!this.originalBitmap.tryAcquire()) {
            Log.w(this.logTag, "Cannot lock original bitmap");
        } else {
            try {
                if (this.visibleRect.isEmpty()) {
                    this.computeVisibleRect();
                }

                if (this.animating && (this.animationRemaining > 0)) {
                    // Each frame moves animRect by its gap to the new view divided by the frames
                    // left: a 400 px gap with 9 frames left moves it 44 px, and with one frame
                    // left the whole remaining gap closes.
                    this.animationRemaining--;

                    if (this.animationRemaining > 0) {
                        final int deltaLeft = (this.animRect.left - this.visibleRect.left)
                            / this.animationRemaining;
                        final int deltaTop = (this.animRect.top - this.visibleRect.top)
                            / this.animationRemaining;
                        final int deltaRight = (this.animRect.right - this.visibleRect.right)
                            / this.animationRemaining;
                        final int deltaBottom = (this.animRect.bottom - this.visibleRect.bottom)
                            / this.animationRemaining;

                        this.animRect.set(this.animRect.left - deltaLeft,
                            this.animRect.top - deltaTop,
                            this.animRect.right - deltaRight,
                            this.animRect.bottom - deltaBottom);
                        this.originalBitmap.draw(canvas, this.animRect,
                            this.viewRect, this.paint);
                        // only the animation frame is drawn
                        return;
                    } else {
                        // When the count reaches zero the animation ends in the same frame, the
                        // pending action runs, and the normal view is drawn below.
                        this.animating = false;
                        this.animationRemaining = this.animationSteps;

                        if (this.pendingAction != null) {
                            this.pendingAction.run();
                            this.pendingAction = null;
                        }
                    }
                }

                // At default zoom the original image is shown; when zoomed, the processed image or
                // the text is shown instead.
                if (zoomHolder.isAtDefault()) {
                    this.originalBitmap.draw(canvas, this.visibleRect, this.viewRect,
                        this.paint);

                    // The mute icon appears only at page view when the saved zoom differs, after
                    // requestRedraw, and only while audio is audible.
                    if (this.zoomHolder.isAtDefault()
                        && (this.zoomHolder.scale != this.zoomHolder.savedScale)
                        && this.muteVisible && isBitmapUsable(this.muteIcon)) {

                        if (AudioVolumeController.getInstance().isAudible()) {
                            canvas.drawBitmap(this.muteIcon, this.muteSourceRect,
                                this.muteTargetRect, null);
                        }
                    }
                } else {
                    // render current bitmap
                    if (this.currentBitmap.tryAcquire()) {
                        // On a diamond-edge page with text, the text replaces the image: the
                        // prepared overlay bitmap in word mode below scale 10, otherwise text
                        // rendered directly.
                        if (this.processingList.diamondEdgeActive
                            && (this.pageSegmentation != null)
                            && this.pageSegmentation.hasText()) {

                            if ((this.touchState == this.wordState)
                                && (zoomModel.scale < 10.0f)
                                && this.textOverlayBitmap.tryAcquire()) {
                                // The source is shifted by 15 px to match the overlay bitmap's
                                // extra 30 px, then shifted back so later steps see the unshifted
                                // rect.
                                this.visibleRect.offset(15, 0);
                                this.textOverlayBitmap.draw(canvas, this.visibleRect,
                                    this.viewRect, this.paint);
                                this.visibleRect.offset(-15, 0);

                                this.textOverlayBitmap.release();
                            } else {
                                this.overlayRenderer.renderText(canvas,
                                    this.pageSegmentation, this.visibleRect, this.viewRect);
                            }
                        } else {
                            this.currentBitmap.draw(canvas, this.visibleRect,
                                this.viewRect, this.paint);
                        }

                        // When a segmentation exists, the cursor is drawn over whatever was drawn
                        // before it.
                        if (this.pageSegmentation != null) {
                            this.overlayRenderer.renderCursor(canvas,
                                this.pageSegmentation, this.visibleRect, this.viewRect);
                        }

                        this.currentBitmap.release();
                    } else {
                        Log.w(this.logTag, "Cannot lock current bitmap");
                    }
                }
            } finally {
                this.originalBitmap.release();
            }
        }
    }

    private static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Sets the saved zoom scale and resets the current one.
     *
     * @param offset
     *     the offset
     */
    public final void setPanOffset(final float offset) {
        // Stores the value as the saved zoom and sets the current scale to 1 without touching
        // defaultScale.
        this.zoomHolder.savedScale = offset;
        this.zoomHolder.scale = 1.0f;
    }

    @Override
    public final void onValueChanged(final float scale) {
        // Called by zoomHolder.reset with the new scale: the page view recenters on the image, and
        // a zoomed view centers on the cursor.
        this.zoomModel.setScale(scale);

        if (this.zoomHolder.isAtDefault()) {
            this.zoomModel.minScale = 0.5f;
            this.zoomModel.baseScale = 0.5f;
        } else {
            final float cx = this.highlightRect.exactCenterX();
            final float cy = this.highlightRect.exactCenterY();

            // MODE_FIRST puts the cursor's top edge at the view's center, together with its left
            // edge for Latin script or its right edge otherwise; the clamping in
            // computeVisibleRect may then move it.
            if (this.highlightMode == ViewMode.MODE_FIRST) {
                if (VoiceManager.getInstance().usesLatinScript()) {
                    this.zoomModel.minScale = (float) highlightRect.left / bitmapWidth;
                } else {
                    this.zoomModel.minScale = (float) highlightRect.right / bitmapWidth;
                }

                this.zoomModel.baseScale = (float) highlightRect.top / this.bitmapHeight;
            } else {
                this.zoomModel.minScale = cx / this.bitmapWidth;
                this.zoomModel.baseScale = cy / this.bitmapHeight;
            }

            this.computeVisibleRect();
        }

        this.postInvalidate();
    }

    /**
     * Sets the zoom model.
     *
     * @param zoomModel
     *     the new zoom model
     */
    public final void setZoomModel(final ZoomController zoomModel) {
        // zoomHolder takes the model's scale, and the model's listener is set to zoomHolder.
        this.zoomModel = zoomModel;
        this.zoomHolder.setScale(this.zoomModel.scale);
        this.zoomModel.listener = this.zoomHolder;
    }

    /**
     * Checks the zoom limits.
     *
     * @param oneWay
     *     the one way
     * @param zoomIn
     *     the zoom in
     */
    final void handleZoomLimit(final boolean oneWay, final boolean zoomIn) {
        // The scale is kept between 1 and 80. At a limit one beep plays until the scale comes back
        // inside; with oneWay it plays only when the limit matches the direction, so zooming out
        // from 80 is silent. Example: 75 × 1.1 = 82.5 is set back to 80.
        final float minPercent = 1.0f;
        final float maxPercent = 80f;
        final float currentScale = this.zoomModel.scale;

        if ((currentScale <= minPercent) || (currentScale >= maxPercent)) {
            if (oneWay) {
                if (!this.limitReached
                    && ((zoomIn && (currentScale >= maxPercent)) || (!zoomIn && (currentScale <= minPercent)))) {
                    BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);

                    this.playLimitBeep();

                    this.limitReached = true;
                }
            } else if (!this.limitReached) {
                BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);

                this.playLimitBeep();

                this.limitReached = true;
            }

            final float limitPercent;
            // A value exactly on a limit counts as reached, so 80 stays 80.
            if (this.zoomModel.scale <= minPercent) {
                limitPercent = minPercent;
            } else {
                limitPercent = maxPercent;
            }

            this.zoomModel.setScale(limitPercent);
        } else {
            this.limitReached = false;
            this.soundPlayed = false;
        }
    }

    private void playLimitBeep() {

        // Vibrates only when vibration is enabled in the settings and has not been given since the
        // scale last left a limit; soundPlayed is set even when no vibration happened.
        if (!this.soundPlayed
            && AppSettings.getInstance().vibrationSetting.isEnabled()) {

            this.soundPlayer.vibrate();
        }

        this.soundPlayed = true;
    }

    /**
     * clampZoom(s) = max(0, 1 − 0.5/s); with s = 4 a center must lie from 0.125 to 0.875, and with
     * s = 1 it is forced to 0.5.
     */
    private static float clampZoom(final float scale) {
        float calc = (scale - 0.5f) / scale;
        calc = Math.max(0, calc);
        return calc;
    }

    /**
     * Clamp to the visible rect
     */
    final void clampPan() {
        final float scaledBy = this.zoomModel.getScaledBy(this.baseScale);
        final float dividedBy = this.zoomModel.getDividedBy(this.baseScale);

        // The left and up limits are half the visible fraction and the right and bottom limits are
        // one minus that, so the view stops at the image edges.
        final float leftLimit = 1 - clampZoom(scaledBy);
        final float upLimit = 1 - clampZoom(dividedBy);
        final float rightLimit = clampZoom(scaledBy);
        final float bottomLimit = clampZoom(dividedBy);

        if (this.zoomModel.minScale < leftLimit) {
            this.zoomModel.minScale = leftLimit;
        } else if (this.zoomModel.minScale > rightLimit) {
            this.zoomModel.minScale = rightLimit;
        }

        if (this.zoomModel.baseScale < upLimit) {
            this.zoomModel.baseScale = upLimit;
        } else if (this.zoomModel.baseScale > bottomLimit) {
            this.zoomModel.baseScale = bottomLimit;
        }
    }

    private void applyZoomStep(final boolean in) {
        final float scale = this.zoomModel.scale;

        if (in) {
            // Each step is 10%: scale 10 becomes 11 going in or 9.09 going out, and then the
            // limits and the pan are checked again.
            this.zoomModel.setScale(scale * 1.1f);
        } else {
            this.zoomModel.setScale(scale / 1.1f);
        }

        this.handleZoomLimit(false, in);
        this.clampPan();
    }

    /**
     * Release.
     */
    public final void release() {
        // Cancels any pending refresh task before the buffers are recycled.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        this.originalBitmap.recycle();
        this.currentBitmap.recycle();
        this.textOverlayBitmap.recycle();

        if (this.overlayRenderer != null) {
            this.overlayRenderer.release();
        }

        this.processingList.applyStates(false, false);

        // The icon is nulled after recycling, and onDraw checks for a usable icon before drawing.
        if (isBitmapUsable(this.muteIcon)) {
            this.muteIcon.recycle();
            this.muteIcon = null;
        }

        System.gc();
    }
}
