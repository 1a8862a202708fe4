/*
 * Draws a round color swatch. Unselected, it is a filled disc of the current color; selected, it
 * becomes a ring with a center dot. An outer halo ring is added when haloInset is positive. Sizes
 * and colors come from styled attributes with dp defaults, and onMeasure sets the center that
 * onDraw draws around. When a drawable is set, it is tinted with filterColor and drawn clipped to
 * the disc, or to the ring and dot.
 */
package com.alnolix.midaza.widget.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alnolix.midaza.R;

/**
 *
 * (1) 功能：圆圈控件.
 * (2) 兼容：HSL颜色选择.
 */
public class HslCircleView extends View {

    /**
     * Pixel sizes, resolved once in the constructor from attributes or dp defaults.
     */
    public final float dotRadius;
    public final float outerRadius;
    public final float strokeWidth;

    /**
     * Ring, fill and dot paints take the swatch color through setColor; haloPaint keeps the
     * attribute halo color.
     */
    public final Paint dotPaint;
    public final Paint ringPaint;
    public final Paint haloPaint;
    public final Paint fillPaint;

    /**
     * centerX and centerY are set in onMeasure to half the measured size.
     */
    public int centerY;

    public boolean selected;

    public int color;
    public int centerX;

    /**
     * Extra space around the outer circle for the halo ring; 0 means no halo is drawn.
     */
    public final float haloInset;


    public int getColor() {
        return this.color;
    }

    @Override
    public void setSelected(boolean flag) {
        selected = flag;
        postInvalidate();
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    public HslCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Attributes are read by index. The defaults are a 7dp dot, 13dp outer radius, 3dp stroke,
        // gray halo, black color, not selected and no halo inset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HslCircleView, 0, 0);

        dotRadius = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getResources().getDisplayMetrics()));
        outerRadius = a.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, getResources().getDisplayMetrics()));

        strokeWidth = a.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics()));

        int haloColor = a.getColor(5, Color.GRAY);
        color = a.getColor(1, Color.BLACK);

        selected = a.getBoolean(2, false);
        haloInset = a.getDimension(6, 0);
        a.recycle();

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        dotPaint = new Paint(1);
        ringPaint = new Paint(1);
        haloPaint = new Paint(1);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.BLACK);

        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setColor(haloColor);

        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);

        ringPaint.setStrokeWidth(strokeWidth);
        haloPaint.setStrokeWidth(strokeWidth);

        // Applies the attribute color to the ring, fill and dot paints, replacing the black set
        // above.
        setColor(color);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // The preferred side is the diameter plus the halo inset on each side. For example,
        // outerRadius 26px and haloInset 4px give 2 × (26 + 4) = 60px.
        width = height = (int)(2.0f*(this.outerRadius+this.haloInset));

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // 1073741824 is MeasureSpec.EXACTLY, which uses the parent size as given, and -2147483648
        // is MeasureSpec.AT_MOST, which caps the preferred size; for example, AT_MOST 48 with a
        // preferred 60 gives 48. UNSPECIFIED keeps the preferred size.
        if (wMode == 1073741824) {
            width = wSize;
        } else if (wMode == -2147483648) {
            width = Math.min(width, wSize);
        }

        if (hMode == 1073741824) {
            height = hSize;
        } else if (hMode == -2147483648) {
            height = Math.min(height, hSize);
        }


        // Integer halving, so a 61px side gives a center of 30.
        centerX = width/2;
        centerY = height/2;
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.haloInset > 0.0f) {
            // Subtracting half the stroke puts the stroke's outer edge at outerRadius + haloInset.
            // For example, 26 + 4 - 3 = 27 with a 6px stroke spans 24 to 30, which reaches the
            // 60px edge.
            canvas.drawCircle((float)this.centerX, (float)this.centerY, this.outerRadius+this.haloInset-this.strokeWidth/2.0f, this.haloPaint);
        }

        if (this.selected) {
            // The ring stroke lies between outerRadius - strokeWidth and outerRadius, so it stays
            // inside the unselected disc's outline.
            canvas.drawCircle((float)this.centerX, (float)this.centerY, this.outerRadius-this.strokeWidth/2.0f, this.ringPaint);
            canvas.drawCircle((float)this.centerX, (float)this.centerY, this.dotRadius, this.dotPaint);
            if (this.drawable != null) {
                // The inner radius is clamped at 0 so a stroke wider than the radius still gives a
                // valid circle. With EVEN_ODD fill, the two circles leave only the band between
                // them as the clip.
                float innerRadius = Math.max(0.0F, this.outerRadius - this.strokeWidth);
                Path clipPath = new Path();
                clipPath.addCircle((float)this.centerX, (float)this.centerY, this.outerRadius, Path.Direction.CW);
                clipPath.addCircle((float)this.centerX, (float)this.centerY, innerRadius, Path.Direction.CCW);
                clipPath.setFillType(Path.FillType.EVEN_ODD);
                this.drawClipped(canvas, clipPath);
                if (this.drawable != null) {
                    clipPath = new Path();
                    clipPath.addCircle((float)this.centerX, (float)this.centerY, this.dotRadius, Path.Direction.CW);
                    this.drawClipped(canvas, clipPath);
                }
            }
        } else {
            // Unselected, the whole disc uses the swatch color with no stroke.
            canvas.drawCircle((float)this.centerX, (float)this.centerY, this.outerRadius, this.fillPaint);
            if (this.drawable != null) {
                Path clipPath = new Path();
                clipPath.addCircle((float)this.centerX, (float)this.centerY, this.outerRadius, Path.Direction.CW);
                this.drawClipped(canvas, clipPath);
            }
        }
    }

    public void setColor(int color) {
        ringPaint.setColor(color);
        fillPaint.setColor(color);
        dotPaint.setColor(color);
        this.color = color;
        postInvalidate();
    }


    public Drawable drawable;
    /**
     * -1 is opaque white as an ARGB int.
     */
    public int filterColor = -1;

    /**
     * The drawable must be non-null. save and restoreToCount keep the clip from reaching later
     * draws. The drawable spans the whole view, and SRC_IN keeps its alpha shape while replacing
     * its colors with filterColor.
     */
    public final void drawClipped(Canvas canvas, Path clipPath) {
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        this.drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        this.drawable.setColorFilter(new PorterDuffColorFilter(this.filterColor, PorterDuff.Mode.SRC_IN));
        this.drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

}
