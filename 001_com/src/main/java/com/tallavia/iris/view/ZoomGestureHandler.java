/*
 * Zoom-mode handler: each scroll turns the pinch span change into a new scale relative to the
 * scale at pinch start. It calls notifyZoomChanged with whether it zoomed in, then shifts the pan
 * so the pinch pivot stays put, clamps it and redraws.
 */
package com.tallavia.iris.view;

import android.view.MotionEvent;

import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.ui.ScreenInfo;

final class ZoomGestureHandler extends TouchPositionHandler {

    final ImagePanZoomView imageView4;

    ZoomGestureHandler(final ImagePanZoomView view) {
        super(view);
        this.imageView4 = view;
    }

    @Override
    public final void onScroll(final MotionEvent event, final float deltaXPercentage, final float deltaYPercentage) {
        final float diffX = this.imageView4.zoomModel.getChange();
        if (diffX != 0) {
            // The change becomes a fraction of screen width, doubled: +270 on a 1080 px wide
            // screen gives 0.5 and scale = base × 1.5, while -270 gives -0.5 and scale = base /
            // 1.5, so equal spreads and pinches are symmetric.
            float halfWidth = (diffX / ScreenInfo.width);
            halfWidth = halfWidth * 2;

            if (halfWidth > 0) {
                this.imageView4.zoomModel.setScale(this.imageView4.zoomBase * (halfWidth + 1.0f));

                this.imageView4.notifyZoomChanged(true);
            } else {
                this.imageView4.zoomModel.setScale(this.imageView4.zoomBase / (1 - halfWidth));
                this.imageView4.notifyZoomChanged(false);
            }

            // Keep the pinch pivot at the same screen position after scaling
            final ZoomController zoom = this.imageView4.zoomModel;
            final float baseScale = this.imageView4.baseScale;
            zoom.minScale = zoom.pivot - zoom.pivotOffsetX / zoom.getScaledBy(baseScale);
            zoom.baseScale = zoom.pivotY - zoom.pivotOffsetY / zoom.getDividedBy(baseScale);
            this.imageView4.clampPan();

            this.imageView4.postInvalidate();

        }
    }
}
