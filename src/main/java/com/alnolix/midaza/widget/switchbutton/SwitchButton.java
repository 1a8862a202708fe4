package com.alnolix.midaza.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb that slides between the ends. A click
 * toggles it (reporting to the checked-change listener) unless checked changes are intercepted,
 * in which case the click only reaches the switch-click listener and the caller decides.
 */
public class SwitchButton extends CompoundButton {

    private static final int ACCENT = 0xFF4B7BFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ColorStateList thumbColors = SwitchButtonColors.createThumbColorList(ACCENT);
    private ColorStateList trackColors = SwitchButtonColors.createTrackColorList(ACCENT);
    private ValueAnimator animator;
    /** Thumb position: 0 at the off end, 1 at the on end. */
    private float progress;
    private boolean interceptCheckedChange;
    private boolean restoring;
    private OnCheckedChangeListener checkedChangeListener;
    private OnSwitchClickListener switchClickListener;
    private OnInterceptListener interceptListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
        setBackground(null);
        progress = isChecked() ? 1f : 0f;
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Called by the animator for each frame. */
    public static void updateAnimatedValue(SwitchButton button, float value) {
        button.progress = value;
        button.invalidate();
    }

    public void setThumbColor(ColorStateList colors) {
        if (colors != null) thumbColors = colors;
        invalidate();
    }

    /** Colours of the track by state. */
    public void setBackColor(ColorStateList colors) {
        if (colors != null) trackColors = colors;
        invalidate();
    }

    /** While true, a click does not change the checked state; it is only reported. */
    public void setInterceptCheckedChange(boolean intercept) {
        interceptCheckedChange = intercept;
    }

    public void setOnSwitchButtonClickListener(OnSwitchClickListener listener) {
        switchClickListener = listener;
    }

    /** Told about clicks made while checked changes are intercepted. */
    public void setOnSwitchButtonClickListener(OnInterceptListener listener) {
        interceptListener = listener;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Changes the state without telling the checked-change listener. */
    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public boolean performClick() {
        if (switchClickListener != null) {
            switchClickListener.onSwitchClick();
        }
        if (interceptCheckedChange) {
            // Only the click is reported; the caller sets the state.
            if (interceptListener != null) {
                interceptListener.onIntercept();
            }
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            return true;
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (changed && isAttachedToWindow() && isLaidOut()) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(200L);
            animator.addUpdateListener(new SwitchAnimatorUpdateListener(this));
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = Math.round(dp(44)) + getPaddingLeft() + getPaddingRight();
        int h = Math.round(dp(24)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] state = getDrawableState();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float radius = height / 2f;
        paint.setColor(trackColors.getColorForState(state, trackColors.getDefaultColor()));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = dp(2);
        float thumbRadius = radius - inset;
        float cx = left + radius + progress * (right - left - 2 * radius);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
        paint.setColor(thumbColors.getColorForState(state, thumbColors.getDefaultColor()));
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    /** A click on the switch (also reported while checked changes are intercepted). */
    public interface OnSwitchClickListener {
        void onSwitchClick();
    }

    /** A click that was intercepted. */
    public interface OnInterceptListener {
        void onIntercept();
    }
}
