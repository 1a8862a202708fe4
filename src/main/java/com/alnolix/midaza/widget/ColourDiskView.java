/*
 * A saturation/value picker for one hue, drawn as a rounded rectangle with a ring marking the
 * current colour. Fill runs from white to the hue across and darkens toward black downward. In
 * updateFromTouch the finger position becomes saturation (x) and value (y), and onTouchEvent
 * reports the HSV colour to the listener as start, change and end. Hue, saturation and value are
 * shared state read by onDraw, getColor and the listener calls. onSizeChanged must run before
 * drawing or touch, since it creates bounds and drops the cached path and gradient.
 */
package com.alnolix.midaza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.image.DisplayUtils;

public class ColourDiskView extends View {
    public OnColorChangedListener listener;
    public int viewWidth;
    public int viewHeight;
    /**
     * Half a dip, keeping the drawn area and its stroke just inside the view edges.
     */
    public final float inset;

    public float density = 1;
    public float cornerRadius = 1f;
    public final float indicatorRadius;
    public Path clipPath;
    public LinearGradient shadeGradient;
    public RectF bounds;

    public final Paint fillPaint;
    public final Paint strokePaint;

    /**
     * Reused buffer for the screen-space touch position passed to onColorChanged during a drag.
     */
    public final float[] rawTouch = new float[2];

    public interface OnColorChangedListener {
        void onColorStart(int color);

        void onColorChanged(int color, float[] rawXY);

        void onColorEnd();
    }

    public ColourDiskView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        density = context.getResources().getDisplayMetrics().density;
        cornerRadius = DisplayUtils.dpToPx(getContext(), 10.0F);

        inset = 0.5f * density;
        indicatorRadius = 13 * density;

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(LAYER_TYPE_SOFTWARE, fillPaint);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4 * density);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // The path and the vertical white-to-black gradient depend only on bounds, so they are
        // cached until onSizeChanged clears them.
        if (clipPath == null) {
            clipPath = new Path();
            clipPath.reset();
            clipPath.addRoundRect(this.bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            clipPath.close();
        }
        paramCanvas.clipPath(clipPath);

        if (shadeGradient == null) {
            shadeGradient = new LinearGradient(this.bounds.left, this.bounds.top, this.bounds.left, this.bounds.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        }
        // The horizontal gradient depends on the hue, so it and the combined shader are rebuilt on
        // every draw.
        int rgb = Color.HSVToColor(new float[]{hue, 1.0F, 1.0F});
        LinearGradient localLinearGradient2 = new LinearGradient(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.top, 0xffffffff, rgb, Shader.TileMode.CLAMP);
        // MULTIPLY of the two gradients gives white at top-left, the pure hue at top-right and
        // black along the bottom.
        ComposeShader localComposeShader = new ComposeShader(this.shadeGradient, localLinearGradient2, PorterDuff.Mode.MULTIPLY);
        this.fillPaint.setShader(localComposeShader);
        paramCanvas.drawRect(this.bounds, this.fillPaint);

        // Example: bounds from 0.5 to 200.5 with saturation 0.25 give 0.5 + 50 = 50.5, cast to x =
        // 50; value 1 puts the ring on the top edge.
        int i = (int) (this.bounds.left + saturation * this.bounds.width());
        int j = (int) (this.bounds.top + (1.0F - value) * this.bounds.height());
        paramCanvas.drawCircle(i, j, indicatorRadius, this.strokePaint);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable paramParcelable) {
        // The state is the Bundle built in onSaveInstanceState; the parent's own state is stored
        // under super_data and handed back after the HSV fields are read.
        Bundle bundle = (Bundle) paramParcelable;
        paramParcelable = bundle.getParcelable("super_data");
        this.hue = bundle.getFloat("mHue", 0.0F);
        this.saturation = bundle.getFloat("mSat", 0.0F);
        this.value = bundle.getFloat("mVal", 0.0F);
        super.onRestoreInstanceState(paramParcelable);
        // Passes null in place of touch coordinates, as applyColor and setmHue also do.
        if (this.listener != null) {
            this.listener.onColorChanged(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}), null);
        }
        invalidate();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putFloat("mHue", this.hue);
        bundle.putFloat("mSat", this.saturation);
        bundle.putFloat("mVal", this.value);
        return bundle;
    }

    @Override
    public final void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        this.viewWidth = paramInt1;
        this.viewHeight = paramInt2;
        this.bounds = new RectF(this.inset, this.inset, this.viewWidth - this.inset, this.viewHeight - this.inset);
        this.clipPath = null;
        this.shadeGradient = null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Other actions, such as cancel, match no case and only cause a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateFromTouch(event);
                if (listener != null) {
                    rawTouch[0] = event.getRawX();
                    rawTouch[1] = event.getRawY();
                    listener.onColorStart(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                if (listener != null) {
                    rawTouch[0] = event.getRawX();
                    rawTouch[1] = event.getRawY();
                    listener.onColorChanged(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}), rawTouch);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Up applies the final position but gives the listener no colour, only the end
                // signal.
                updateFromTouch(event);
                if (listener != null) {
                    listener.onColorEnd();
                }
                break;
        }
        invalidate();
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    // Maps the touch point, clamped to the bounds, to saturation (x) and value (y)
    public final void updateFromTouch(MotionEvent event) {
        float f1 = event.getX();
        float f2 = event.getY();

        float width = this.bounds.width();
        float height = this.bounds.height();
        float left = this.bounds.left;
        // Positions outside the bounds clamp to the nearest edge; inside ones become offsets from
        // the left or top.
        if (f1 < left) {
            f1 = 0.0F;
        } else if (f1 > this.bounds.right) {
            f1 = width;
        } else {
            f1 -= left;
        }

        float top = this.bounds.top;
        if (f2 < top) {
            f2 = 0.0F;
        } else if (f2 > this.bounds.bottom) {
            f2 = height;
        } else {
            f2 -= top;
        }

        float[] arrayOfFloat = new float[2];
        // Example: width 200 and offset 50 give saturation 0.25; a touch below the bottom gives an
        // offset equal to height and so value 0.
        arrayOfFloat[0] = (1.0F / width * f1);
        arrayOfFloat[1] = (1.0F - 1.0F / height * f2);
        this.saturation = arrayOfFloat[0];
        this.value = arrayOfFloat[1];
    }

    /**
     * Replaces all three HSV components from the colour; the listener hears of it only when
     * fromOutside is true, and setColor passes false.
     */
    public final void applyColor(int color, boolean fromOutside) {
        float[] tmpHSV = new float[3];
        Color.colorToHSV(color, tmpHSV);

        this.hue = tmpHSV[0];
        this.saturation = tmpHSV[1];
        this.value = tmpHSV[2];

        if (fromOutside && listener != null) {
            int rgb = Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
            listener.onColorChanged(rgb, null);
        }
        invalidate();
    }

    public void setColor(int color) {
        applyColor(color, false);
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * With value 0 these defaults give black until a colour is set.
     */
    public float hue = 360f;
    public float saturation = 0f;
    public float value = 0f;

    public float getmHue() {
        return hue;
    }

    /**
     * Changes only the hue, keeping saturation and value, and notifies the listener whenever one
     * is set.
     */
    public void setmHue(float mHue) {
        this.hue = mHue;
        if (listener != null) {
            int rgb = Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
            listener.onColorChanged(rgb, null);
        }
        invalidate();
    }

}
