/*
 * Turns raw touch events on the pan-zoom view into state changes and gesture-handler calls. A down
 * records the start point, and a second pointer starts a pinch and fixes the zoom pivot. Moves
 * choose drag, zoom or idle mode, can lock a drag to one axis, and pass the relative delta to the
 * current touch state. Up or cancel return to idle and clear positions. All state lives on the
 * shared ImagePanZoomView, and most events end by recomputing its visible rectangle.
 */
package com.tallavia.iris.view;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.ui.ScreenInfo;

final class ImageTouchListener implements View.OnTouchListener {

    final ImagePanZoomView imageView;

    ImageTouchListener(final ImagePanZoomView view) {
        this.imageView = view;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Stays false for up, cancel, pointer up, moves and a started pinch, so those are reported
        // as not consumed; downs, rejected pinches, unknown actions and blocked events return
        // true.
        boolean consume = false;

        // While locked, animating or with touch disabled, every event is swallowed without
        // changing any state.
        if (this.imageView.locked || this.imageView.animating || !this.imageView.touchEnabled) {
            consume = true;
        } else {
            final int touch = event.getAction();
            float eventX = event.getX();
            float eventY = event.getY();
            // Masking drops the pointer index bits so multi-touch actions match the plain action
            // constants.
            final int actionCode = touch & MotionEvent.ACTION_MASK;
            switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                this.imageView.settled = false;

                this.imageView.touching = true;

                this.imageView.downX = eventX;
                this.imageView.downY = eventY;
                // Assume an edge touch until a move reaches the inner zone; the start point is
                // also the reference for axis locking.
                this.imageView.edgeTouch = true;
                // With handlers that track position, this seeds lastX and lastY so the first
                // move's delta is measured from the down point.
                this.imageView.touchState.onTouchMoved(event.getX(), event.getY());
                this.imageView.travelled = 0;
                consume = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A pinch starts only when pinch zoom is enabled in settings and exactly two
                // pointers are down; a third finger is consumed and ignored.
                if (!AppSettings.getInstance().pinchZoom.isEnabled() || (event.getPointerCount() != 2)) {
                    consume = true;
                    break;
                }
                this.imageView.pinching = true;
                this.imageView.pendingZoom = false;

                // In the word state a second finger only marks pinching and leaves the zoom model
                // untouched.
                if (this.imageView.touchState != this.imageView.wordState) {
                    this.imageView.zoomModel.reset();
                    // zoomBase keeps the scale at pinch start; ZoomGestureHandler later scales
                    // from it.
                    this.imageView.zoomBase = this.imageView.zoomModel.scale;

                    // Finger span at pinch start; moves store the current span in currentValue.
                    this.imageView.zoomModel.startValue = ZoomController.getPinchSpan(event);

                    // Compute the pinch pivot from the middle of the two pointers
                    final ZoomController zoom = this.imageView.zoomModel;
                    final float screenWidth = ScreenInfo.width;
                    final float screenHeight = ScreenInfo.height;
                    final float baseScale = this.imageView.baseScale;
                    float offsetX;
                    float offsetY;
                    if (event.getPointerCount() < 2) {
                        offsetX = event.getX() - screenWidth / 2.0f;
                        offsetY = event.getY() - screenHeight / 2.0f;
                    } else {
                        // Midpoint of the two fingers relative to the screen centre: fingers at
                        // x=200 and x=600 on a 1080 px wide screen give (800 - 1080) / 2 = -140,
                        // so pivotOffsetX = -140 / 1080, about -0.13.
                        offsetX = (event.getX(0) + event.getX(1) - screenWidth) / 2.0f;
                        offsetY = (event.getY(0) + event.getY(1) - screenHeight) / 2.0f;
                    }
                    zoom.pivotOffsetX = offsetX / screenWidth;
                    zoom.pivotOffsetY = offsetY / screenHeight;
                    // ZoomGestureHandler solves these same equations back for minScale and
                    // baseScale after each scale change, which keeps the pivot point still on
                    // screen.
                    zoom.pivot = zoom.minScale + zoom.pivotOffsetX / zoom.getScaledBy(baseScale);
                    zoom.pivotY = zoom.baseScale + zoom.pivotOffsetY / zoom.getDividedBy(baseScale);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                this.imageView.pinching = false;
                // The next move then only updates the stored position without scrolling, so the
                // switch from two pointers to one does not make the image jump.
                this.imageView.skipNextMove = true;

                // As in every mode change here, the current handler is saved as previousTouchState
                // before setViewMode.
                this.imageView.previousTouchState = this.imageView.touchState;
                this.imageView.setViewMode(ZoomMode.IDLE);

                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends like a lift, and also ends any pinch.
                this.imageView.pinching = false;
                // fall through
            case MotionEvent.ACTION_UP:
                // A lift ends the gesture: touching is cleared, the mode returns to idle, the zoom
                // model is reset, and the start point and axis locks are cleared for the next
                // drag.
                this.imageView.touching = false;

                this.imageView.previousTouchState = this.imageView.touchState;
                this.imageView.setViewMode(ZoomMode.IDLE);

                // Reset offset for last touched position
                this.imageView.zoomModel.reset();
                // Reset positions

                this.imageView.downX = 0;
                this.imageView.downY = 0;
                this.imageView.lockedX = false;
                this.imageView.lockedY = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // pan or zoom
                final int leftEdge = AppSettings.getInstance().leftEdge.getLeftEdgeWidth();
                final int rightEdge = AppSettings.getInstance().rightEdge.getRightEdgeWidth();

                // Once a move enters the zone between the edges, edgeTouch stays false until the
                // next down.
                if (this.imageView.edgeTouch && (eventX > leftEdge) && (eventX < rightEdge)) {
                    // already inside the zone, invalidate any edge touch
                    this.imageView.edgeTouch = false;
                }

                // A move that started and stays beyond an edge is not handled here
                if (this.imageView.edgeTouch
                        && !this.imageView.pinching
                        && ((eventX < leftEdge) && (this.imageView.downX < leftEdge)
                        || ((eventX > rightEdge) && (this.imageView.downX > rightEdge) && this.imageView.zoomHolder.isAtDefault()))) {
                    // Returns false before computeVisibleRect and before lastX and lastY are
                    // updated; the right edge counts only at default zoom.
                    return consume;
                }

                if (this.imageView.touching && !this.imageView.pinching) {
                    final float diffX = eventX - this.imageView.lastX;
                    final float diffY = eventY - this.imageView.lastY;
                    // Step since the previous move: a 3 px by 4 px step gives 5.0, which is added
                    // to travelled below even when it is too small to start a drag.
                    final double diffD = Math.sqrt(diffX * diffX + diffY * diffY);

                    // Any real movement switches to dragging
                    if ((diffD > 0.25) || !this.imageView.zoomHolder.isAtDefault()) {
                        // In the word state the mode is not switched; instead DelayedStateReset
                        // sets previousTouchState to the idle handler 500 ms later.
                        if (this.imageView.previousTouchState != this.imageView.wordState) {
                            // Update previous touch state
                            this.imageView.previousTouchState = this.imageView.touchState;

                            this.imageView.setViewMode(ZoomMode.DRAG);
                        } else {
                            // Reset the previous state a little later
                            final DelayedStateReset reset = new DelayedStateReset(this.imageView);

                            // A Handler built here binds to the calling thread's looper, the UI
                            // thread for touch events, so the reset runs there.
                            final Handler handler = new Handler();
                            handler.postDelayed(reset, 500);
                        }
                    }
                    this.imageView.travelled += diffD;
                } else if (this.imageView.touching && this.imageView.pinching) {
                    // While pinching, each move stores the current span and switches to zoom mode,
                    // where ZoomGestureHandler rescales.
                    this.imageView.zoomModel.currentValue = ZoomController.getPinchSpan(event);

                    this.imageView.previousTouchState = this.imageView.touchState;
                    this.imageView.setViewMode(ZoomMode.ZOOM);

                } else {
                    // Moves with no active touch fall back to idle.
                    this.imageView.previousTouchState = this.imageView.touchState;
                    this.imageView.setViewMode(ZoomMode.IDLE);
                }

                // If the finger position changed, update the state of the
                // touch screen and update the image,
                // using the relative position translation
                if (!this.imageView.skipNextMove) {
                    // Axis locking applies only to drags at default zoom. X is tested first:
                    // moving from down x=100 to x=180 (80 px, above 75) locks X, and from then on
                    // eventY is replaced by lastY so dy is 0.
                    if ((this.imageView.viewMode == ZoomMode.DRAG) && this.imageView.zoomHolder.isAtDefault()) {
                        // Lock the drag to one axis once it has moved far enough
                        if (!this.imageView.lockedX && !this.imageView.lockedY) {
                            if (Math.abs(eventX - this.imageView.downX) > 75) {
                                this.imageView.lockedX = true;
                            } else if (Math.abs(eventY - this.imageView.downY) > 75) {
                                this.imageView.lockedY = true;
                            }
                        }
                        if (this.imageView.lockedX) {
                            eventY = this.imageView.lastY;
                        } else if (this.imageView.lockedY) {
                            eventX = this.imageView.lastX;
                        }
                    }
                    // Deltas are fractions of the view size: 54 px on a 1080 px wide view gives dx
                    // = 0.05, which the current handler applies through onScroll.
                    final float dx = (eventX - this.imageView.lastX) / view.getWidth();
                    final float dy = (eventY - this.imageView.lastY) / view.getHeight();
                    this.imageView.touchState.onScroll(event, dx, dy);
                }
                // Runs even when the scroll was skipped, so the next delta starts from here; with
                // X locked the stored Y stays at lastY.
                this.imageView.touchState.onTouchMoved(eventX, eventY);
                this.imageView.skipNextMove = false;

                break;
            default:
                Log.e(this.imageView.logTag, "UNKNOWN ACTION = " + touch);
                consume = true;
                break;
            }

            this.imageView.computeVisibleRect();
        }
        return consume;
    }
}
