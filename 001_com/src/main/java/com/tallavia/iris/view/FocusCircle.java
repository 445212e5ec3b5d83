/*
 * A plain view whose look comes only from the focus_circle drawable, which each constructor sets
 * as its background, and which can fade itself out.
 */
package com.tallavia.iris.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.tallavia.iris.activity.R;

public class FocusCircle extends View {

  public FocusCircle(Context context) {
    super(context);
    applyBackground(context);
  }

  public FocusCircle(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyBackground(context);
  }

  public FocusCircle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyBackground(context);
  }

  private void applyBackground(Context context) {
    setBackground(context.getResources().getDrawable(R.drawable.focus_circle));
  }

  /**
   * Animates alpha to zero over three seconds; nothing here restores it or changes visibility, so
   * the view keeps its place in the layout.
   */
  public final void fadeOut() {
    ViewPropertyAnimator animator = this.animate().alpha(0.0f).setDuration(3000);
    animator.start();
  }

}
