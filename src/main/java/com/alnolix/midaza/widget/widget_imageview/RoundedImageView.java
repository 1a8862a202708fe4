/*
 * Draws an image clipped to a rounded rectangle whose four corners each take their own radius,
 * then strokes an optional border along the same shape. The radii array holds an x/y pair per
 * corner, and buildPath rebuilds the clip path from the current size on every draw, so a resize
 * needs no extra call. When roundBackground is set, draw clips everything, background included;
 * onDraw always clips the image itself.
 */
package com.alnolix.midaza.widget.widget_imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners (each corner its own radius) and an optional border. With
 * roundBackground on, the background is clipped to the same shape.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Four x/y pairs in the order Path.addRoundRect reads them: top-left, top-right, bottom-right,
     * bottom-left. Each corner gets equal x and y, so the corners are circular.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept beside the paint's stroke width so onDraw can skip the border when it is zero and can
     * inset the border rectangle.
     */
    private float borderWidth;
    /** Clip the background too, not only the image. */
    public boolean roundBackground;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    public void setCornerRadiusDimen(int resId) {
        setCornerRadius(getResources().getDimension(resId));
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Re-applies the background clipping after roundBackground changed. */
    public void updateBackgroundAttrs(boolean invalidate) {
        // The draw pass reads roundBackground every time, so a redraw is all that applying a
        // change takes.
        if (invalidate) invalidate();
    }

    private void buildPath() {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundBackground) {
            buildPath();
            int save = canvas.save();
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildPath();
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // The stroke is centred on its path, so insetting by half the width keeps it inside
            // the view. For example, width 4 on a 100x100 view strokes the rect from 2 to 98.
            float half = borderWidth / 2f;
            rect.set(half, half, getWidth() - half, getHeight() - half);
            Path border = new Path();
            border.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(border, borderPaint);
        }
    }
}
