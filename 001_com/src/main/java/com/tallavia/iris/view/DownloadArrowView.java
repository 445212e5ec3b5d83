/*
 * Draws a downward arrow over a horizontal base and sweeps a color band through them to signal a
 * download in progress. init builds the paints and a 1.5-second linear animator; onLayout sizes
 * the strokes from the view width, rebuilds both paths, builds the gradient and resets the
 * animator range. Each animation tick stores the animated value in animatedOffset and redraws, and
 * onDraw shifts the gradient rectangle by that offset. colorPalette must be set before the first
 * layout, because updateGradient reads its background color.
 */
package com.tallavia.iris.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tallavia.prodigi.common.preferences.items.ColorPalette;

/**
 * DownloadArrowView is a view showing a downloading animation to the user.
 *
 */
public class DownloadArrowView extends View implements ValueAnimator.AnimatorUpdateListener {

  private Path arrowPath;
  private Path basePath;
  private Paint gradientPaint;
  public Paint strokePaint;
  public Paint squarePaint;
  public ColorPalette colorPalette;

  public ValueAnimator animator;
  public Float animatedOffset = 0f;
  public int arrowHeight = 0;

  public DownloadArrowView(Context context) {
    super(context);
    init();
  }

  public DownloadArrowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DownloadArrowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    arrowPath = new Path();
    basePath = new Path();

    strokePaint = new Paint();
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    strokePaint.setStyle(Paint.Style.STROKE);

    squarePaint = new Paint(strokePaint);
    squarePaint.setStrokeCap(Paint.Cap.SQUARE);

    gradientPaint = new Paint();
    // SRC_ATOP keeps the gradient only where pixels are already drawn, so the band colors the
    // arrow and base strokes and not the empty background.
    final PorterDuffXfermode pdf = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    gradientPaint.setXfermode(pdf);
    gradientPaint.setStyle(Paint.Style.FILL);

    // getHeight() is still 0 during construction; onLayout replaces this range once the size is
    // known.
    animator = ValueAnimator.ofFloat(0f, getHeight());
    animator.setDuration(1500);
    animator.addUpdateListener(this);
    animator.setInterpolator(new LinearInterpolator());
    animator.addListener(new ArrowAnimatorListener(this));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // setup brush
    strokePaint.setStrokeWidth((float) (right - left) / 10f);
    // The base uses twice the arrow's stroke width with square caps, so it reads as a thicker flat
    // bar.
    squarePaint.setStrokeWidth(strokePaint.getStrokeWidth() * 2f);

    float strokeWidth = strokePaint.getStrokeWidth();

    float rightBound = getWidth() - strokeWidth;
    float horizontalCenter = getWidth() / 2f;
    float bottom0 = strokeWidth / 2f;
    float bottom1 = getHeight() - bottom0;
    float arrowTip = bottom1 - strokeWidth * 2f;
    // For a 100 by 100 view: stroke 10, center 50, right bound 90, base at y 95, tip at 75, and
    // the arms of the V start at y 50, since getHeight() / 4 is integer division.
    float verticalCenter = arrowTip - getHeight() / 4;

    arrowPath.reset();
    basePath.reset();

    // arrow
    // line vertical
    arrowPath.moveTo(horizontalCenter, bottom0);
    arrowPath.lineTo(horizontalCenter, arrowTip - strokeWidth);

    // v
    arrowPath.moveTo(strokeWidth, verticalCenter); // left to right
    arrowPath.lineTo(horizontalCenter, arrowTip);
    arrowPath.lineTo(rightBound, verticalCenter);

    // base
    basePath.moveTo(strokeWidth, bottom1);
    basePath.lineTo(rightBound, bottom1);

    updateGradient();

    // The sweep runs from one full band above the view to one below it, so the band enters and
    // leaves completely; for a height of 100 the offset goes from -500 to 500.
    arrowHeight = getHeight() + 400;
    animator.setFloatValues(-arrowHeight, arrowHeight);
  }

  public final void hideArrow() {
    setVisibility(View.INVISIBLE);
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    animatedOffset = (Float) animation.getAnimatedValue();
    invalidate();
  }

  public final void updateGradient() {
    int primaryColor = strokePaint.getColor();
    int secondaryColor = colorPalette.getBackgroundColor();

    // The gradient spans the same height plus 400 as arrowHeight. It is the primary color at the
    // edges and the palette's background from 50% to 90%.
    gradientPaint.setShader(new LinearGradient(0f, 0f, 0f, getHeight() + 400, new int[] { primaryColor, secondaryColor,
        secondaryColor, primaryColor }, new float[] { 0f, .5f, .9f, 1f }, Shader.TileMode.CLAMP));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.drawPath(arrowPath, strokePaint);
    canvas.drawPath(basePath, squarePaint);

    canvas.save();

    // Apply offset
    canvas.translate(0f, animatedOffset);
    // Translating the canvas also shifts the gradient shader, so the colors move with the
    // rectangle; restore undoes the shift before the next draw.
    canvas.drawRect(0f, 0f, getWidth(), arrowHeight, gradientPaint);

    canvas.restore();
  }
}
