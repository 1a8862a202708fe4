/*
 * Abstract contract for a touch view's handler. Subclasses must supply enabled and active state
 * plus the tap, drag, scale, multi-touch, pointer-count, drawing, tool and preview callbacks.
 * Rotation, configuration, touch mode and size or layout changes do nothing by default.
 * applyTouchMode, updatePreviewBounds and getTouchData only forward to setTouchMode,
 * onPreviewChanged and getOperation, so overriding those three is enough.
 */
package doodle;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.geom.IntSize;
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler.ConfigParams;
import touchmode.TouchMode;
import state.ToolState;
import sollelia.BaseView;

public abstract class TouchHandler2 {

    public abstract boolean isEnabled();

    public abstract boolean isActive();

    public abstract void onSingleTap(float x, float y);
    public abstract void onDoubleTap(float x, float y);

    public abstract void onTouchDown(float x, float y);
    public abstract void onDragStart(float x, float y);
    public abstract void onDragMove(float x, float y);
    public abstract void onDragEnd(float x, float y);
    public abstract void onScale(float factor);
    public abstract void onMultiTouch(float scale, float x, float y, int action, float x1, float x2, float y2);
    /**
     * Ignores rotation by default; RotateGestureListener calls it with the angle change in
     * degrees.
     */
    public void onRotate(float factor){}

    public abstract void draw(Canvas canvas);

    public abstract void onToolSelected(int toolType, ToolState tool);
    public void setConfig(ConfigParams config){}
    /**
     * A no-op by default, so applyTouchMode has no effect unless a subclass overrides this.
     */
    public void setTouchMode(TouchMode mode){}

    /** GLTouchManager's name for setTouchMode. */
    public void applyTouchMode(TouchMode mode){ setTouchMode(mode); }

    public abstract void onPreviewChanged(RectF rectRender, IntSize previewSize);

    /** GLTouchManager's name for onPreviewChanged (the same view rect and bounds). */
    public void updatePreviewBounds(RectF rectRender, IntSize previewSize){ onPreviewChanged(rectRender, previewSize); }
    public void onSizeChanged(int w, int h) {
    }

    public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
    }

    public abstract void onPointerCount(int count);

    public abstract BaseView getOperation();

    /** The tool the handler works with, as GLTouchManager hands it out. */
    public BaseView getTouchData(){ return getOperation(); }
    /**
     * Returns null unless a subclass overrides it.
     */
    public BaseView getRenderOperation(){return null;}



}
