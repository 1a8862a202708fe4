package com.alnolix.midaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text centred on a filled circle, e.g. the first letter of a preset name on its badge.
 */
public class CircleTextView extends AppCompatTextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /** Colour of the circle behind the text. */
    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /** Upper-cases the first character of the current text. */
    public void capitalizeFirstLetter() {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        setText(text.subSequence(0, 1).toString().toUpperCase() + text.subSequence(1, text.length()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
