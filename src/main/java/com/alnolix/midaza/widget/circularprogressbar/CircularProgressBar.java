/*
 * Draws a ring-shaped progress indicator. A full background oval is drawn first, and over it an
 * arc whose sweep is the share of progress in progressMax, starting at twelve o'clock. The drawing
 * setters only store state and call invalidate, so onDraw is the one place that turns progress,
 * progressMax and the two paints into pixels. setProgressWithAnimation drives setProgress from a
 * ValueAnimator, so animated and direct changes both reach the Kotlin-style listener and both
 * trigger a redraw. Only one animator is held at a time, and starting a new move or detaching the
 * view cancels it.
 */
package com.alnolix.midaza.widget.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A ring showing progress out of progressMax: a background ring with the progress arc drawn
 * clockwise from the top over it.
 */
public class CircularProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float progressMax = 100f;
    private ValueAnimator animator;
    private Function1<? super Float, Unit> onProgressChangeListener;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp converted to pixels, for example 4 × 2.75 = 11 px on a density-2.75
        // screen. Both paints get the same width so the arc lies exactly over the background ring.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.LTGRAY);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(stroke);
        foregroundPaint.setColor(Color.BLACK);
    }

    public float getProgress() {
        return progress;
    }

    /** Values above progressMax are shown as full; the listener hears each change. */
    public void setProgress(float value) {
        // Only the upper bound is clamped, so with progressMax 100 a value of 150 is stored and
        // reported as 100. The listener is called on every set, including one with an unchanged
        // value.
        progress = Math.min(value, progressMax);
        if (onProgressChangeListener != null) onProgressChangeListener.invoke(progress);
        invalidate();
    }

    public void setProgressMax(float max) {
        // A negative max falls back to 100. Zero is accepted, and onDraw then draws no arc instead
        // of dividing by zero.
        progressMax = max < 0 ? 100f : max;
        invalidate();
    }

    public int getBackgroundProgressBarColor() {
        return backgroundPaint.getColor();
    }

    public void setBackgroundProgressBarColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public int getProgressBarColor() {
        return foregroundPaint.getColor();
    }

    public void setProgressBarColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    /** Rounded ends on the progress arc. */
    public void setRoundBorder(boolean round) {
        foregroundPaint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setOnProgressChangeListener(Function1<? super Float, Unit> listener) {
        onProgressChangeListener = listener;
    }

    /** Moves the progress to value over duration ms (a running move is replaced). */
    public void setProgressWithAnimation(float value, long duration) {
        // Cancelling first keeps two animators from calling setProgress alternately on the same
        // view.
        if (animator != null) animator.cancel();
        // The move starts from the current progress, so one started mid-animation continues from
        // where the previous one was cut off instead of jumping.
        animator = ValueAnimator.ofFloat(progress, value);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** setProgressWithAnimation(progress, duration) with the defaults for the other options. */
    public static void setProgressWithAnimationDefault(CircularProgressBar bar, float progress, long duration, int defaults) {
        bar.setProgressWithAnimation(progress, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer calls setProgress and invalidate on a view that has
        // left the window.
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width because a stroke is centred on its path;
        // without the inset the outer half of the ring would be clipped at the view edges.
        float half = foregroundPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(bounds, backgroundPaint);
        // The sweep is in degrees: progress 25 of max 100 gives 360 × 25 / 100 = 90°, a quarter
        // ring.
        float sweep = progressMax == 0 ? 0 : 360f * progress / progressMax;
        // Canvas angles put 0° at three o'clock and grow clockwise, so -90° starts the arc at the
        // top.
        canvas.drawArc(bounds, -90f, sweep, false, foregroundPaint);
    }
}
