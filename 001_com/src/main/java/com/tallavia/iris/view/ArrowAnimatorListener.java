/*
 * Loops the view's arrow animation with a 1000 ms pause between runs: each end posts an
 * ArrowRestartRunnable, which restarts the animator unless a cancel was seen.
 */
package com.tallavia.iris.view;

import android.animation.Animator;

final class ArrowAnimatorListener implements Animator.AnimatorListener {

    final DownloadArrowView arrowView;

    /**
     * Android calls onAnimationEnd after onAnimationCancel too, so this flag is what stops a
     * cancelled animation from being rescheduled.
     */
    boolean cancelled;

    ArrowAnimatorListener(final DownloadArrowView view) {
        this.arrowView = view;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        this.cancelled = false;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.arrowView.postDelayed(new ArrowRestartRunnable(this), 1000L);
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        this.cancelled = true;
    }
}
