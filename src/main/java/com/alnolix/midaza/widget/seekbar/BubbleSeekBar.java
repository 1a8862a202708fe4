/*
 * Keeps progress as a float between min and max and maps it linearly to a thumb x between startX
 * and endX, which layoutTrack derives from the view width, padding and thumb size. The code paths
 * setProgress, setRange and recalculateConfig, and touch through onTouchEvent and moveTo, update
 * progress, recompute thumbX and invalidate. onDraw then paints the track, progress part, section
 * marks, thumb and bubble from those fields alone. Listener calls fan out to many same-purpose
 * methods of OnProgressChangedListener, all with empty defaults. ConfigBuilder snapshots the bar's
 * public settings and lets callers change them under several names; build() writes them back and
 * re-derives range, layout and progress in a fixed order.
 */
package com.alnolix.midaza.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A horizontal seek bar: a track, the part up to the thumb in the second colour (or a gradient),
 * a round thumb, optional section marks with their values, and the value in a bubble above the
 * thumb while it is dragged (or always). Progress runs from min to max; touching or dragging
 * moves it and reports to the listener; setProgress moves it from code.
 * <p>
 * Settings come through getConfigBuilder() (chained calls or fields) and are applied with
 * build().
 */
public class BubbleSeekBar extends View {

    // ---- settings (copied in by ConfigBuilder or app.widget.bubble.BubbleSeekBarConfig) ----
    public float startX;
    /**
     * startX and endX are the pixel ends of the track, set by layoutTrack. While progress is
     * inside the range, thumbX lies between them.
     */
    public float endX;
    public float thumbX;
    /**
     * Set true on touch down and false by setProgress; moveTo leaves it as it is.
     */
    public boolean fromUser;
    /**
     * minValue and maxValue are whole-number copies of the range. recalculateConfig copies them
     * into min and max only when the int parts differ, so a range of 0.5 to 9.5 survives a
     * recalculation while these still hold 0 and 9.
     */
    public int minValue;
    /**
     * Starts at 100 to match max, so the first recalculateConfig does not change the default
     * range.
     */
    public int maxValue = 100;
    /**
     * The number of equal parts the track is split into. With 0, onDraw draws no marks and
     * onMeasure reserves no room for section text.
     */
    public int sectionCount;
    public int sectionWidth;
    public int textSize;
    public int textPadding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * An extra inset in pixels at both ends of the track, on top of the view padding and the thumb
     * radius. It is written by ConfigBuilder.build from padding().
     */
    public int paddingFree;
    /**
     * With two or more colours, the progress part is drawn with a horizontal gradient across the
     * full track. With null or a single colour, it uses secondTrackColor.
     */
    public int[] trackGradientColors;
    public boolean showSectionText;
    /**
     * trackHeight and thumbRadius are in pixels; the constructor sets them from dp and
     * ConfigBuilder writes whole pixels.
     */
    public float trackHeight;
    public float thumbRadius;
    public int thumbColor = 0xFFFFFFFF;
    public int trackColor = 0x66FFFFFF;
    public int secondTrackColor = 0xFFFFFFFF;
    public boolean autoAdjustSection;
    public boolean showThumb = true;
    public boolean showProgressBubble = true;
    public int bubbleColor = 0xFF333333;
    public int bubbleTextColor = 0xFFFFFFFF;
    public int bubbleTextSize;
    public int sectionTextColor = 0xFFFFFFFF;
    public int sectionTextPosition;
    public int sectionTextSize;
    public int sectionTextPadding;
    public boolean alwaysShowBubble;
    /** Progress is reported and shown as a float instead of a whole number. */
    public boolean touchBlockEnabled;
    /**
     * Checked together with View.isEnabled and touchAble: touch is ignored if any of the three is
     * false.
     */
    public boolean enabled = true;
    /**
     * Set from showProgressBubble on touch down and from alwaysShowBubble on release. onDraw shows
     * the bubble while it is true.
     */
    public boolean bubbleShowing;
    /**
     * True between touch down and up or cancel. It enlarges the thumb 1.2 times in onDraw.
     */
    public boolean dragging;
    public int hideBubbleOnRelease;
    /**
     * When true, min sits at the right end: calculateThumbX, moveTo and the section labels all
     * flip the fraction to 1 − fraction.
     */
    public boolean reverseOrder;
    /**
     * The default of 200 ms is kept here, but the drawing and touch code here runs without
     * animation.
     */
    public long animationDuration = 200L;
    public boolean vibrateEnabled;
    /**
     * Set true by ConfigBuilder.build.
     */
    public boolean configApplied;
    /**
     * Written by build with the section count just applied.
     */
    public int previousSectionCount;
    public Object sectionCache;

    // ---- state ----
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used for the track, marks, thumb and bubble shapes. onDraw clears its shader before and
     * after the gradient part so a gradient does not leak into other shapes.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * These hold the real range and value. setRange and recalculateConfig keep max above min,
     * which the divisions by max − min rely on.
     */
    private float min;
    private float max = 100f;
    private float progress;
    /**
     * Changed through setTouchAble. When false, onTouchEvent returns false, so the gesture goes on
     * to the views behind.
     */
    private boolean touchAble = true;
    public boolean notifyWhileAnimating;
    /**
     * Kept equal to thumbX by each path that moves the thumb: layoutTrack, setRange, setProgress
     * and moveTo.
     */
    public float animatedThumbX;
    public float bubbleX;

    public OnProgressChangedListener progressListener;
    /**
     * Called at the end of each touch, after the progress listener's release callbacks.
     */
    public OnSeekFinishedListener attachListener;
    /**
     * When set, it supplies the text for both the bubble and the section labels.
     */
    public ProgressFormatter progressFormatter;

    public final WindowManager windowManager;
    public BubbleView bubbleView;
    public final WindowManager.LayoutParams bubbleLayoutParams = new WindowManager.LayoutParams();
    public final Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            recalculateConfig();
            invalidate();
        }
    };

    /**
     * Created on first use and then reused. Each getConfigBuilder call re-reads the bar into it.
     */
    private ConfigBuilder configBuilder;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Sizes use dp and text uses sp, so text follows the user's font scale. For example, the 3
        // dp track is 9 px at density 3.
        trackHeight = dp(3);
        thumbRadius = dp(8);
        textSize = sp(12);
        sectionTextSize = sp(12);
        bubbleTextSize = sp(14);
        textPadding = dp(4);
        // Centre alignment makes drawText's x the middle of the text, which lets section labels
        // and bubble text be drawn at a mark's or the thumb's x.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sectionTextSize);
        // Created once here, so calculateBubbleX and refreshIndicator can use it without a null
        // check.
        bubbleView = new BubbleView(context);
    }

    private int dp(float v) {
        // Rounds to whole pixels: 8 dp at density 2.625 is 21 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    private int sp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics()));
    }

    // ---- config ----

    public ConfigBuilder getConfigBuilder() {
        if (configBuilder == null) {
            configBuilder = new ConfigBuilder(this);
        }
        // readFrom runs on every call, so changes made on a builder but not yet built are
        // overwritten when getConfigBuilder is called again.
        configBuilder.readFrom(this);
        return configBuilder;
    }

    /** Re-derives range, thumb position and section width from the settings. */
    public void recalculateConfig() {
        // Only the int parts are compared. A min of 0.5 with minValue 0 is kept, while minValue 2
        // replaces it with 2.
        if ((int) min != minValue) min = minValue;
        if ((int) max != maxValue) max = maxValue;
        // Keeps the range non-empty, for example min 5 and max 5 become 5 to 6, so calculateThumbX
        // never divides by zero.
        if (max <= min) max = min + 1f;
        // After a range change progress is pulled inside it, so 120 with max 100 becomes 100. No
        // listener is called here.
        progress = clamp(progress);
        layoutTrack();
        invalidate();
    }

    private void layoutTrack() {
        // Each end is inset by the larger of the thumb radius and half the track height, so
        // neither the thumb nor the round track caps are clipped. With thumbRadius 24 and no
        // padding, startX is 24, and a 1080 px wide view gives endX 1056.
        float edge = Math.max(thumbRadius, trackHeight / 2f) + getPaddingLeft() + paddingFree;
        startX = edge;
        // Math.max keeps endX at or above startX on narrow or unmeasured views, such as width 0
        // before the first layout, so the track length is never negative.
        endX = Math.max(edge, getWidth() - getPaddingRight() - paddingFree - Math.max(thumbRadius, trackHeight / 2f));
        // In the example above, 4 sections give (1056 − 24) / 4 = 258 px each.
        sectionWidth = sectionCount > 0 ? Math.round((endX - startX) / sectionCount) : 0;
        thumbX = calculateThumbX();
        animatedThumbX = thumbX;
    }

    public void setTrackGradientColor(int[] colors) {
        // The array is copied, so later changes to the caller's array don't change the bar.
        // ConfigBuilder.build, by contrast, assigns its array directly.
        trackGradientColors = colors == null ? null : colors.clone();
        invalidate();
    }

    // ---- progress ----

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    public int getProgress() {
        // Rounds half up, so 49.5 gives 50 and −0.5 gives 0.
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    /** Sets the range (min below max); progress is kept inside it. */
    public void setRange(float min, float max) {
        this.min = min;
        // An invalid max is replaced by min + 1, so setRange(10, 3) gives 10 to 11.
        this.max = max > min ? max : min + 1f;
        // The casts truncate toward zero, so −2.5 becomes −2. Because these now match the int
        // parts of min and max, a following recalculateConfig keeps the float range.
        minValue = (int) this.min;
        maxValue = (int) this.max;
        progress = clamp(progress);
        thumbX = calculateThumbX();
        animatedThumbX = thumbX;
        invalidate();
    }

    /**
     * rangeMin and rangeMax give ConfigBuilder.readFrom the float range, which minValue and
     * maxValue can't hold exactly.
     */
    float rangeMin() {
        return min;
    }

    float rangeMax() {
        return max;
    }

    /** Whole-number form of setProgress(float); Kotlin callers write it as `progress = n`. */
    public void setProgress(int value) {
        setProgress((float) value);
    }

    /** Moves the thumb from code; the listener hears it with fromUser false. */
    public void setProgress(float value) {
        // The value is clamped but not rounded, so a fractional value is kept even when
        // touchBlockEnabled is false; only getProgress rounds it.
        progress = clamp(value);
        fromUser = false;
        thumbX = calculateThumbX();
        animatedThumbX = thumbX;
        // Unlike moveTo, the listener is called even when the value did not change.
        if (progressListener != null) {
            dispatchProgress(false);
        }
        invalidate();
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return progressListener;
    }

    /** Called when a drag ends. */
    public void setOnAttachListener(OnSeekFinishedListener listener) {
        attachListener = listener;
    }

    /** Text for the bubble and section values; null shows the plain number. */
    public void setOnConvertProgressListener(ProgressFormatter formatter) {
        progressFormatter = formatter;
        invalidate();
    }

    /** Thumb x in pixels for the current progress (or the animated x while animating). */
    public float calculateThumbX() {
        // Gives the fraction of the range covered. Progress 25 in 0 to 100 is 0.25, and with
        // startX 24 and endX 1056 the thumb sits at 24 + 0.25 × 1032 = 282.
        float fraction = (progress - min) / (max - min);
        if (reverseOrder) fraction = 1f - fraction;
        return startX + fraction * (endX - startX);
    }

    /** The bubble window's left edge for the current thumb. */
    public float calculateBubbleX() {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Adds this view's window x to thumbX and subtracts half the bubble width to centre it.
        // bubbleView's width stays 0 until that view has been laid out.
        return location[0] + thumbX - bubbleView.getWidth() / 2f;
    }

    /** Updates the bubble's text to the current progress. */
    public void refreshIndicator() {
        // The whole or the float value is chosen by touchBlockEnabled, as in onDraw.
        bubbleView.setProgressText(progressText(touchBlockEnabled ? getProgressFloat() : getProgress()));
    }

    private String progressText(float value) {
        if (progressFormatter != null) {
            // A formatter takes precedence over touchBlockEnabled and receives the value
            // unrounded.
            return progressFormatter.format(value);
        }
        // Without a formatter, 12.5 shows as "12.5" in float mode and as "13" otherwise.
        return touchBlockEnabled ? String.valueOf(value) : String.valueOf(Math.round(value));
    }

    /**
     * Sends one change to each change callback in a fixed order. The int is getProgress() rounded
     * and the float is the raw value, so a listener that overrides more than one of these methods
     * handles the same change more than once.
     */
    private void dispatchProgress(boolean user) {
        OnProgressChangedListener l = progressListener;
        if (l == null) return;
        int p = getProgress();
        float f = getProgressFloat();
        l.onProgressChanged(this, p, f, user);
        l.onProgressChanged(this, p, f);
        l.onProgressChangedFromUser(this, p, f, user);
        l.onProgressUpdated(this, p, f, user);
        l.onSeekChanged(this, p, f, user);
    }

    /**
     * On touch down the eight down callbacks run first, then the touch-state callbacks with true.
     */
    private void dispatchDown() {
        OnProgressChangedListener l = progressListener;
        if (l == null) return;
        int p = getProgress();
        float f = getProgressFloat();
        l.getProgressOnActionDown(this, p, f);
        l.onActionDown(this, p, f);
        l.onProgressOnActionDown(this, p, f);
        l.onStartTouch(this, p, f);
        l.onStartTracking(this, p, f);
        l.onStartTrackingTouch(this, p, f);
        l.onProgressStart(this, p, f);
        l.onSeekActionDown(this, p, f);
        dispatchTouchState(l, true);
    }

    /**
     * attachListener is called even when no progress listener is set.
     */
    private void dispatchUp() {
        OnProgressChangedListener l = progressListener;
        if (l != null) {
            int p = getProgress();
            float f = getProgressFloat();
            l.getProgressOnActionUp(this, p, f);
            l.onActionUp(this, p, f);
            l.onProgressOnActionUp(this, p, f);
            l.onStopTracking(this, p, f);
            l.onStopTrackingTouch(this, p, f);
            l.onProgressEnd(this, p, f);
            l.onTrackingStop(this, p, f);
            l.onSeekActionUp(this, p, f);
            dispatchTouchState(l, false);
            // The final group passes true as fromUser because it only follows a touch release.
            l.getProgressOnFinally(true);
            l.onProgressFinally(true);
            l.onTrackingStateChanged(true);
            l.onSeekFinished(true);
        }
        if (attachListener != null) {
            attachListener.onSeekFinished();
        }
    }

    /**
     * Each touch-state callback gets the same flag; onTrackingStart is called on down only.
     */
    private static void dispatchTouchState(OnProgressChangedListener l, boolean touching) {
        l.onSeekingChanged(touching);
        l.onTouchChanged(touching);
        l.onTouchStateChanged(touching);
        l.onDragStateChanged(touching);
        l.onStateChanged(touching);
        l.onVisibilityChanged(touching);
        if (touching) l.onTrackingStart(true);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view receives no further events of that
        // gesture.
        if (!touchAble || !enabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture during a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                fromUser = true;
                bubbleShowing = showProgressBubble;
                // Runs before moveTo, so down listeners see the value from before the touch moved
                // it.
                dispatchDown();
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up or cancel position is applied first, so dispatchUp reports the final
                // value.
                moveTo(event.getX());
                dragging = false;
                // After release the bubble stays only when alwaysShowBubble is set.
                bubbleShowing = alwaysShowBubble;
                getParent().requestDisallowInterceptTouchEvent(false);
                dispatchUp();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        // Touches beyond either end land on min or max.
        float clampedX = Math.max(startX, Math.min(endX, x));
        // A zero-length track, as in a view not yet laid out, maps every touch to the start.
        float fraction = endX > startX ? (clampedX - startX) / (endX - startX) : 0f;
        if (reverseOrder) fraction = 1f - fraction;
        float value = min + fraction * (max - min);
        // Whole-number mode snaps the value: in 0 to 100, a fraction of 0.374 gives 37.4, which
        // rounds to 37.
        if (!touchBlockEnabled) value = Math.round(value);
        value = clamp(value);
        // Listeners are called only on a real change, so a drag that stays within one whole number
        // sends nothing further.
        if (value != progress) {
            progress = value;
            thumbX = calculateThumbX();
            animatedThumbX = thumbX;
            dispatchProgress(true);
        }
        invalidate();
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height covers the thumb diameter, the bubble (text size plus three paddings) when a
        // bubble may show, and a section text row when shown. With thumbRadius 24, bubble text 42
        // and padding 12, that is 48 + 78 = 126 plus the vertical padding.
        int bubble = showProgressBubble || alwaysShowBubble ? bubbleTextSize + 3 * textPadding : 0;
        int section = showSectionText && sectionCount > 0 ? sectionTextSize + textPadding : 0;
        int height = Math.round(2 * thumbRadius) + bubble + section + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An UNSPECIFIED width, as inside a horizontal scroller, falls back to 180 dp.
            width = dp(180);
        }
        // resolveSize lets an exact parent height replace the computed one, and an at-most height
        // cap it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track ends depend on the width, so they are recomputed on every size change. Until
        // the first one, startX and endX keep their earlier values.
        layoutTrack();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track's vertical centre sits one thumb radius above the bottom padding and above the
        // section text row when shown; the bubble is drawn above it.
        float cy = getHeight() - getPaddingBottom() - thumbRadius
                - (showSectionText && sectionCount > 0 ? sectionTextSize + textPadding : 0);
        float half = trackHeight / 2f;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // Track.
        paint.setColor(trackColor);
        rect.set(startX, cy - half, endX, cy + half);
        canvas.drawRoundRect(rect, half, half, paint);
        // Progress part: from the start (or from zero when the range spans it) to the thumb.
        float from = min < 0 && max > 0 ? startX + (-min) / (max - min) * (endX - startX) : (reverseOrder ? endX : startX);
        // Math.min and Math.max keep the rectangle valid when the thumb is left of the fill start.
        rect.set(Math.min(from, thumbX), cy - half, Math.max(from, thumbX), cy + half);
        if (trackGradientColors != null && trackGradientColors.length >= 2) {
            // The gradient spans the whole track, so each colour stays at its track position and
            // the moving thumb only changes how much of it shows.
            paint.setShader(new LinearGradient(startX, 0, endX, 0, trackGradientColors, null, Shader.TileMode.CLAMP));
            rect.set(Math.min(from, thumbX), cy - half, Math.max(from, thumbX), cy + half);
        } else {
            paint.setColor(secondTrackColor);
        }
        canvas.drawRoundRect(rect, half, half, paint);
        paint.setShader(null);
        // Section marks and their values.
        if (sectionCount > 0) {
            textPaint.setColor(sectionTextColor);
            textPaint.setTextSize(sectionTextSize);
            // Runs sectionCount + 1 times so both track ends get a mark, for example 5 marks for 4
            // sections.
            for (int i = 0; i <= sectionCount; i++) {
                float x = startX + i * (endX - startX) / sectionCount;
                // Marks at or left of the thumb take the progress colour.
                paint.setColor(x <= thumbX ? secondTrackColor : trackColor);
                // The mark radius is 1.5 times half the track height, but at least 2 px so marks
                // stay visible on a thin track.
                canvas.drawCircle(x, cy, Math.max(half * 1.5f, 2f), paint);
                if (showSectionText) {
                    // Label values are spread evenly: 0 to 100 with 4 sections gives 0, 25, 50,
                    // 75, 100 from left to right, or 100 down to 0 when reversed.
                    float value = min + i * (max - min) / sectionCount;
                    if (reverseOrder) value = max - i * (max - min) / sectionCount;
                    canvas.drawText(progressText(value), x, cy + thumbRadius + textPadding + sectionTextSize, textPaint);
                }
            }
        }
        // Thumb.
        if (showThumb) {
            paint.setColor(thumbColor);
            // The thumb grows 20 % while dragged.
            canvas.drawCircle(thumbX, cy, dragging ? thumbRadius * 1.2f : thumbRadius, paint);
        }
        // Bubble with the value above the thumb.
        if ((dragging && showProgressBubble) || alwaysShowBubble || bubbleShowing) {
            String text = progressText(touchBlockEnabled ? getProgressFloat() : getProgress());
            textPaint.setTextSize(bubbleTextSize);
            // The bubble is as wide as the text plus padding on both sides, and its height is the
            // text size plus two paddings.
            float tw = textPaint.measureText(text) + 2 * textPadding;
            float th = bubbleTextSize + 2 * textPadding;
            // The bubble bottom sits 1.3 thumb radii plus padding above the centre, so it clears
            // the thumb even at its 1.2× dragging size.
            float bottom = cy - thumbRadius * 1.3f - textPadding;
            rect.set(thumbX - tw / 2f, bottom - th, thumbX + tw / 2f, bottom);
            paint.setColor(bubbleColor);
            // A corner radius of half the height gives the bubble round ends.
            canvas.drawRoundRect(rect, th / 2f, th / 2f, paint);
            textPaint.setColor(bubbleTextColor);
            // The baseline is lifted by the font's descent so descenders stay inside the bubble.
            canvas.drawText(text, thumbX, bottom - textPadding - textPaint.descent(), textPaint);
        }
    }

    // ---- nested types ----

    /** The value bubble (a TextView); the bar draws its bubble itself, this keeps the text. */
    public static class BubbleView extends TextView {
        public BubbleView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        /**
         * Only the stored text changes; the bar's own onDraw does not read this view.
         */
        public void setProgressText(String text) {
            setText(text);
        }
    }

    /**
     * Progress events. Every method has an empty default; implement the ones wanted. Changes:
     * onProgressChanged and its variants; touch down: getProgressOnActionDown and variants; touch
     * up: getProgressOnActionUp and variants, then getProgressOnFinally; touch state: true on
     * down, false on up.
     */
    public interface OnProgressChangedListener {
        default void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        default void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onProgressChangedFromUser(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        default void onProgressUpdated(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        default void onSeekChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        default void getProgressOnActionDown(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onActionDown(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onProgressOnActionDown(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onStartTouch(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onStartTracking(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onProgressStart(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onSeekActionDown(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onStopTracking(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onProgressEnd(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onTrackingStop(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void onSeekActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        /**
         * These four are called only from dispatchUp, always with true.
         */
        default void getProgressOnFinally(boolean fromUser) {
        }

        default void onProgressFinally(boolean fromUser) {
        }

        default void onTrackingStateChanged(boolean fromUser) {
        }

        default void onSeekFinished(boolean fromUser) {
        }

        /** After new settings were applied. */
        default void onConfigApplied(boolean fromUser) {
        }

        /**
         * The touch-state group gets true on touch down and false on release.
         */
        default void onSeekingChanged(boolean seeking) {
        }

        default void onTouchChanged(boolean touching) {
        }

        default void onTouchStateChanged(boolean touching) {
        }

        default void onDragStateChanged(boolean dragging) {
        }

        default void onStateChanged(boolean state) {
        }

        /**
         * Despite its name, it receives the touch state, not whether the bubble is visible.
         */
        default void onVisibilityChanged(boolean bubbleVisible) {
        }

        /**
         * Called only on touch down, with true.
         */
        default void onTrackingStart(boolean userInteraction) {
        }
    }

    /**
     * Adds nothing to OnProgressChangedListener, so it can be passed to
     * setOnProgressChangedListener as it is; the same holds for the next five interfaces.
     */
    public interface ProgressListener extends OnProgressChangedListener {
    }

    public interface BubbleSeekBarListener extends OnProgressChangedListener {
    }

    public interface SeekListener extends OnProgressChangedListener {
    }

    public interface ProgressChangeListener extends OnProgressChangedListener {
    }

    public interface OnSeekListener extends OnProgressChangedListener {
    }

    public interface OnSeekChangeListener extends OnProgressChangedListener {
    }

    /** Called once a drag has ended. */
    public interface OnSeekFinishedListener {
        void onSeekFinished();
    }

    /**
     * Adds nothing, so it can be passed to setOnAttachListener.
     */
    public interface OnAttachListener extends OnSeekFinishedListener {
    }

    /** Text shown for a progress value. */
    public interface ProgressFormatter {
        String formatProgress(float progress);

        /**
         * progressText calls format, which by default forwards to formatProgress, so plain
         * implementations supply formatProgress.
         */
        default String format(float progress) {
            return formatProgress(progress);
        }
    }

    /**
     * Reverses the default: format is redeclared abstract for implementers to supply, and
     * formatProgress forwards to it.
     */
    public interface LabelFormatter extends ProgressFormatter {
        @Override
        String format(float progress);

        @Override
        default String formatProgress(float progress) {
            return format(progress);
        }
    }

    public interface Formatter extends LabelFormatter {
    }

    public interface SectionTextProvider extends ProgressFormatter {
        /**
         * Implementers supply this; format reaches it through formatProgress.
         */
        String getSectionText(float progress);

        @Override
        default String formatProgress(float progress) {
            return getSectionText(progress);
        }
    }

    /** Touch feedback (e.g. a vibration) requested by the bar. */
    public interface OnTouchFeedbackListener {
        void onTouchFeedback();
    }

    public interface OnFeedbackListener {
        void onFeedback();
    }

    /**
     * Settings of a bar, read from it by getConfigBuilder() and written back by build().
     * Callers set them as fields or with chained calls; a
     * setting has several names in the tree, and the one changed since the builder was read
     * is applied.
     */
    public static class ConfigBuilder {
        private final BubbleSeekBar bar;
        /**
         * Written to bar.trackGradientColors as given by build, without a copy.
         */
        public int[] colors;
        /**
         * hideBubble is cleared on each read; when set, build turns the bubble off whatever
         * showProgressBubble says.
         */
        public boolean showProgressBubble = true;
        public boolean hideBubble;
        // Accepted settings the bar draws no differently.
        public boolean showShadow;
        public boolean touchToSeek;
        public boolean seekBySection;
        public int sectionMarkSize;
        public int sectionMarkSizeOnDragging;
        public boolean isBottomSections;
        public boolean isSeekByTick;
        public boolean isRtl;
        public int tickCount;
        public int thumbTextColor;
        public int thumbTextSize;
        /**
         * Each private ...Read field holds the bar's value at the last readFrom. Its public
         * aliases start equal to it, and build uses the first alias, in a fixed order, whose value
         * differs.
         */
        private float minRead;
        public float min;
        public float progressMin;
        public float a;
        public float rangeMin;
        private float maxRead;
        public float max;
        public float progressMax;
        public float b;
        public float rangeMax;
        private float progressRead;
        public float progress;
        public float c;
        public float progressValue;
        private int sectionCountRead;
        public int sectionCount;
        public int i;
        private int trackColorRead;
        public int trackColor;
        private int secondTrackColorRead;
        public int secondTrackColor;
        private int textColorRead;
        public int textColor;
        public int valueTextColor;
        public int m;
        public int progressTextColor;
        public int bubbleTextColor;
        private int thumbColorRead;
        public int thumbColor;
        public int thumbFillColor;
        public int G;
        private int sectionTextColorRead;
        public int sectionTextColor;
        public int sectionLabelColor;
        public int I;
        private int sectionTextSizeRead;
        public int sectionTextSize;
        public int H;
        public int textSize;
        private int bubbleTextSizeRead;
        public int bubbleTextSize;
        public int bubbleFontSize;
        public int valueTextSize;
        public int progressTextSize;
        private int bubbleColorRead;
        public int bubbleColor;
        private int trackSizeRead;
        public int trackSize;
        public int p;
        public int trackThickness;
        private int thumbSizeRead;
        public int thumbSize;
        public int q;
        private int paddingRead;
        /**
         * Padding and float mode use a changed flag instead of a comparison, so setting them to
         * their current value still counts as a change.
         */
        private int paddingSet;
        private boolean paddingChanged;
        private boolean vibrateEnabledRead;
        public boolean vibrateEnabled;
        public boolean M;
        public boolean vibrate;
        private boolean showSectionTextRead;
        public boolean showSectionText;
        public boolean showSectionTextMark;
        public boolean showSectionMark;
        public boolean showText;
        public boolean o;
        public boolean showSectionLabels;
        private boolean showThumbRead;
        public boolean showThumb;
        public boolean drawThumb;
        private boolean enabledRead;
        public boolean enabled;
        private boolean alwaysShowBubbleRead;
        public boolean alwaysShowBubble;
        private boolean autoAdjustSectionRead;
        public boolean autoAdjustSection;
        public boolean autoAdjustSectionMark;
        private boolean floatTypeRead;
        private boolean floatTypeSet;
        private boolean floatTypeChanged;
        public int markRadius;
        public int markStyle;
        public int seekStyle;
        public boolean dragging;
        public boolean fromUser;

        ConfigBuilder(BubbleSeekBar bar) {
            this.bar = bar;
        }

        /**
         * Loads each setting and all of its aliases from the bar, so an alias counts as changed
         * only if written after this call. Called by getConfigBuilder and again at the end of
         * build.
         */
        void readFrom(BubbleSeekBar bar) {
            colors = bar.trackGradientColors;
            showProgressBubble = bar.showProgressBubble;
            hideBubble = false;
            minRead = bar.rangeMin();
            min = minRead;
            progressMin = minRead;
            a = minRead;
            rangeMin = minRead;
            maxRead = bar.rangeMax();
            max = maxRead;
            progressMax = maxRead;
            b = maxRead;
            rangeMax = maxRead;
            progressRead = bar.getProgressFloat();
            progress = progressRead;
            c = progressRead;
            progressValue = progressRead;
            sectionCountRead = bar.sectionCount;
            sectionCount = sectionCountRead;
            i = sectionCountRead;
            trackColorRead = bar.trackColor;
            trackColor = trackColorRead;
            secondTrackColorRead = bar.secondTrackColor;
            secondTrackColor = secondTrackColorRead;
            textColorRead = bar.bubbleTextColor;
            textColor = textColorRead;
            valueTextColor = textColorRead;
            m = textColorRead;
            progressTextColor = textColorRead;
            bubbleTextColor = textColorRead;
            thumbColorRead = bar.thumbColor;
            thumbColor = thumbColorRead;
            thumbFillColor = thumbColorRead;
            G = thumbColorRead;
            sectionTextColorRead = bar.sectionTextColor;
            sectionTextColor = sectionTextColorRead;
            sectionLabelColor = sectionTextColorRead;
            I = sectionTextColorRead;
            sectionTextSizeRead = bar.sectionTextSize;
            sectionTextSize = sectionTextSizeRead;
            H = sectionTextSizeRead;
            textSize = sectionTextSizeRead;
            bubbleTextSizeRead = bar.bubbleTextSize;
            bubbleTextSize = bubbleTextSizeRead;
            bubbleFontSize = bubbleTextSizeRead;
            valueTextSize = bubbleTextSizeRead;
            progressTextSize = bubbleTextSizeRead;
            bubbleColorRead = bar.bubbleColor;
            bubbleColor = bubbleColorRead;
            // Track height and thumb radius are rounded to whole pixels here, and build writes the
            // rounded values back even when they were not changed.
            trackSizeRead = Math.round(bar.trackHeight);
            trackSize = trackSizeRead;
            p = trackSizeRead;
            trackThickness = trackSizeRead;
            thumbSizeRead = Math.round(bar.thumbRadius);
            thumbSize = thumbSizeRead;
            q = thumbSizeRead;
            paddingRead = bar.paddingFree;
            paddingChanged = false;
            vibrateEnabledRead = bar.vibrateEnabled;
            vibrateEnabled = vibrateEnabledRead;
            M = vibrateEnabledRead;
            vibrate = vibrateEnabledRead;
            showSectionTextRead = bar.showSectionText;
            showSectionText = showSectionTextRead;
            showSectionTextMark = showSectionTextRead;
            showSectionMark = showSectionTextRead;
            showText = showSectionTextRead;
            o = showSectionTextRead;
            showSectionLabels = showSectionTextRead;
            showThumbRead = bar.showThumb;
            showThumb = showThumbRead;
            drawThumb = showThumbRead;
            enabledRead = bar.enabled;
            enabled = enabledRead;
            alwaysShowBubbleRead = bar.alwaysShowBubble;
            alwaysShowBubble = alwaysShowBubbleRead;
            autoAdjustSectionRead = bar.autoAdjustSection;
            autoAdjustSection = autoAdjustSectionRead;
            autoAdjustSectionMark = autoAdjustSectionRead;
            floatTypeRead = bar.touchBlockEnabled;
            floatTypeChanged = false;
        }

        public ConfigBuilder min(float value) {
            min = value;
            return this;
        }

        private float resolve_min() {
            // Aliases are checked in a fixed order, so if both min and a were changed, min wins.
            // Writing an alias back to the read value counts as no change.
            if (min != minRead) return min; if (progressMin != minRead) return progressMin; if (a != minRead) return a; if (rangeMin != minRead) return rangeMin;
            return minRead;
        }

        public ConfigBuilder max(float value) {
            max = value;
            return this;
        }

        private float resolve_max() {
            if (max != maxRead) return max; if (progressMax != maxRead) return progressMax; if (b != maxRead) return b; if (rangeMax != maxRead) return rangeMax;
            return maxRead;
        }

        public ConfigBuilder progress(float value) {
            progress = value;
            return this;
        }

        private float resolve_progress() {
            if (progress != progressRead) return progress; if (c != progressRead) return c; if (progressValue != progressRead) return progressValue;
            return progressRead;
        }

        public ConfigBuilder sectionCount(int value) {
            sectionCount = value;
            return this;
        }

        private int resolve_sectionCount() {
            if (sectionCount != sectionCountRead) return sectionCount; if (i != sectionCountRead) return i;
            return sectionCountRead;
        }

        public ConfigBuilder trackColor(int value) {
            trackColor = value;
            return this;
        }

        private int resolve_trackColor() {
            if (trackColor != trackColorRead) return trackColor;
            return trackColorRead;
        }

        public ConfigBuilder secondTrackColor(int value) {
            secondTrackColor = value;
            return this;
        }

        private int resolve_secondTrackColor() {
            if (secondTrackColor != secondTrackColorRead) return secondTrackColor;
            return secondTrackColorRead;
        }

        public ConfigBuilder bubbleTextColor(int value) {
            // Writes textColor, the first alias checked, so it wins over a direct write to the
            // bubbleTextColor field.
            textColor = value;
            return this;
        }

        private int resolve_textColor() {
            if (textColor != textColorRead) return textColor; if (valueTextColor != textColorRead) return valueTextColor; if (m != textColorRead) return m; if (progressTextColor != textColorRead) return progressTextColor; if (bubbleTextColor != textColorRead) return bubbleTextColor;
            return textColorRead;
        }

        public ConfigBuilder thumbColor(int value) {
            thumbColor = value;
            return this;
        }

        private int resolve_thumbColor() {
            if (thumbColor != thumbColorRead) return thumbColor; if (thumbFillColor != thumbColorRead) return thumbFillColor; if (G != thumbColorRead) return G;
            return thumbColorRead;
        }

        public ConfigBuilder sectionTextColor(int value) {
            sectionTextColor = value;
            return this;
        }

        private int resolve_sectionTextColor() {
            if (sectionTextColor != sectionTextColorRead) return sectionTextColor; if (sectionLabelColor != sectionTextColorRead) return sectionLabelColor; if (I != sectionTextColorRead) return I;
            return sectionTextColorRead;
        }

        public ConfigBuilder sectionTextSize(int value) {
            sectionTextSize = value;
            return this;
        }

        private int resolve_sectionTextSize() {
            if (sectionTextSize != sectionTextSizeRead) return sectionTextSize; if (H != sectionTextSizeRead) return H; if (textSize != sectionTextSizeRead) return textSize;
            return sectionTextSizeRead;
        }

        public ConfigBuilder bubbleTextSize(int value) {
            bubbleTextSize = value;
            return this;
        }

        private int resolve_bubbleTextSize() {
            if (bubbleTextSize != bubbleTextSizeRead) return bubbleTextSize; if (bubbleFontSize != bubbleTextSizeRead) return bubbleFontSize; if (valueTextSize != bubbleTextSizeRead) return valueTextSize; if (progressTextSize != bubbleTextSizeRead) return progressTextSize;
            return bubbleTextSizeRead;
        }

        public ConfigBuilder bubbleColor(int value) {
            bubbleColor = value;
            return this;
        }

        private int resolve_bubbleColor() {
            if (bubbleColor != bubbleColorRead) return bubbleColor;
            return bubbleColorRead;
        }

        public ConfigBuilder trackHeight(int value) {
            // Writes trackSize, which build copies to bar.trackHeight in pixels.
            trackSize = value;
            return this;
        }

        private int resolve_trackSize() {
            if (trackSize != trackSizeRead) return trackSize; if (p != trackSizeRead) return p; if (trackThickness != trackSizeRead) return trackThickness;
            return trackSizeRead;
        }

        /**
         * The value is a radius in pixels, stored under thumbSize.
         */
        public ConfigBuilder thumbRadius(int value) {
            thumbSize = value;
            return this;
        }

        private int resolve_thumbSize() {
            if (thumbSize != thumbSizeRead) return thumbSize; if (q != thumbSizeRead) return q;
            return thumbSizeRead;
        }

        public ConfigBuilder padding(int value) {
            paddingSet = value; paddingChanged = true;
            return this;
        }

        private int resolve_padding() {
            return paddingChanged ? paddingSet : paddingRead;
        }

        public ConfigBuilder vibrateEnabled(boolean value) {
            vibrateEnabled = value;
            return this;
        }

        private boolean resolve_vibrateEnabled() {
            if (vibrateEnabled != vibrateEnabledRead) return vibrateEnabled; if (M != vibrateEnabledRead) return M; if (vibrate != vibrateEnabledRead) return vibrate;
            return vibrateEnabledRead;
        }

        public ConfigBuilder showSectionText(boolean value) {
            showSectionText = value;
            return this;
        }

        private boolean resolve_showSectionText() {
            if (showSectionText != showSectionTextRead) return showSectionText; if (showSectionTextMark != showSectionTextRead) return showSectionTextMark; if (showSectionMark != showSectionTextRead) return showSectionMark; if (showText != showSectionTextRead) return showText; if (o != showSectionTextRead) return o; if (showSectionLabels != showSectionTextRead) return showSectionLabels;
            return showSectionTextRead;
        }

        /**
         * showThumb, enabled and alwaysShowBubble have no chained setter taking a value; callers
         * assign the fields.
         */
        private boolean resolve_showThumb() {
            if (showThumb != showThumbRead) return showThumb; if (drawThumb != showThumbRead) return drawThumb;
            return showThumbRead;
        }

        private boolean resolve_enabled() {
            if (enabled != enabledRead) return enabled;
            return enabledRead;
        }

        private boolean resolve_alwaysShowBubble() {
            if (alwaysShowBubble != alwaysShowBubbleRead) return alwaysShowBubble;
            return alwaysShowBubbleRead;
        }

        private boolean resolve_autoAdjustSection() {
            if (autoAdjustSection != autoAdjustSectionRead) return autoAdjustSection; if (autoAdjustSectionMark != autoAdjustSectionRead) return autoAdjustSectionMark;
            return autoAdjustSectionRead;
        }

        /**
         * Turns float mode on or off; when on, touch values are not rounded and the text shows
         * decimals.
         */
        public ConfigBuilder setFloatType(boolean value) {
            floatTypeSet = value; floatTypeChanged = true;
            return this;
        }

        private boolean resolve_floatType() {
            return floatTypeChanged ? floatTypeSet : floatTypeRead;
        }

        public ConfigBuilder autoAdjustSectionMark() {
            // This method and the next only switch a setting on; to switch it off, assign the
            // field false.
            autoAdjustSectionMark = true;
            return this;
        }

        public ConfigBuilder alwaysShowBubble() {
            alwaysShowBubble = true;
            return this;
        }

        public ConfigBuilder hideBubble() {
            hideBubble = true;
            return this;
        }

        public ConfigBuilder showShadow() {
            showShadow = true;
            return this;
        }

        public ConfigBuilder touchToSeek() {
            touchToSeek = true;
            return this;
        }

        public ConfigBuilder seekBySection() {
            seekBySection = true;
            return this;
        }

        public ConfigBuilder sectionMarkSize(int value) {
            sectionMarkSize = value;
            return this;
        }

        public ConfigBuilder sectionMarkSizeOnDragging(int value) {
            sectionMarkSizeOnDragging = value;
            return this;
        }

        /** Gradient colours for the progress part of the track. */
        public ConfigBuilder progressArray(int[] colors) {
            this.colors = colors;
            return this;
        }

        /** Colours for the track: an int[] gradient or one int colour. */
        public ConfigBuilder trackColors(Object value) {
            if (value instanceof int[]) {
                // An int[] replaces the gradient and an Integer sets secondTrackColor; any other
                // value, including null, changes nothing.
                colors = (int[]) value;
            } else if (value instanceof Integer) {
                secondTrackColor = (Integer) value;
            }
            return this;
        }

        public ConfigBuilder setStyle(int style) {
            seekStyle = style;
            return this;
        }

        /**
         * Writes the first-checked aliases, so these sizes take precedence over the other alias
         * fields.
         */
        public ConfigBuilder size(int sectionTextSize, int bubbleTextSize) {
            this.sectionTextSize = sectionTextSize;
            this.bubbleTextSize = bubbleTextSize;
            return this;
        }

        /** Writes the settings to the bar and redraws it. */
        public void build() {
            { int v = resolve_sectionCount(); bar.sectionCount = v; }
            { int v = resolve_trackColor(); bar.trackColor = v; }
            { int v = resolve_secondTrackColor(); bar.secondTrackColor = v; }
            { int v = resolve_textColor(); bar.bubbleTextColor = v; }
            { int v = resolve_thumbColor(); bar.thumbColor = v; }
            { int v = resolve_sectionTextColor(); bar.sectionTextColor = v; }
            { int v = resolve_sectionTextSize(); bar.sectionTextSize = v; }
            { int v = resolve_bubbleTextSize(); bar.bubbleTextSize = v; }
            { int v = resolve_bubbleColor(); bar.bubbleColor = v; }
            { int v = resolve_trackSize(); bar.trackHeight = v; }
            { int v = resolve_thumbSize(); bar.thumbRadius = v; }
            { int v = resolve_padding(); bar.paddingFree = v; }
            { boolean v = resolve_vibrateEnabled(); bar.vibrateEnabled = v; }
            { boolean v = resolve_showSectionText(); bar.showSectionText = v; }
            { boolean v = resolve_showThumb(); bar.showThumb = v; }
            { boolean v = resolve_enabled(); bar.enabled = v; }
            { boolean v = resolve_alwaysShowBubble(); bar.alwaysShowBubble = v; }
            { boolean v = resolve_autoAdjustSection(); bar.autoAdjustSection = v; }
            { boolean v = resolve_floatType(); bar.touchBlockEnabled = v; }
            // hideBubble overrides showProgressBubble.
            bar.showProgressBubble = showProgressBubble && !hideBubble;
            bar.trackGradientColors = colors;
            // setRange runs before recalculateConfig and sets minValue and maxValue to match, so
            // recalculateConfig keeps the new float range and then lays out the track with the new
            // thumb radius, track height and padding.
            bar.setRange(resolve_min(), resolve_max());
            bar.configApplied = true;
            bar.recalculateConfig();
            bar.textPaint.setTextSize(bar.sectionTextSize);
            bar.previousSectionCount = bar.sectionCount;
            // Progress is applied last, after the range, so it is clamped to the new range. This
            // fires the change callbacks with fromUser false before onConfigApplied.
            bar.setProgress(resolve_progress());
            if (bar.progressListener != null) {
                bar.progressListener.onConfigApplied(false);
            }
            // Text sizes, thumb radius and section settings change the height onMeasure asks for.
            bar.requestLayout();
            // Re-reads the bar so all aliases compare equal again, and a second build without
            // changes writes the same values.
            readFrom(bar);
        }
    }
}
