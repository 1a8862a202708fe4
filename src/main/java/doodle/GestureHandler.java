/*
 * Turns MaskTouchBase touch callbacks into swipe, drag and scale events for a GestureListener,
 * logging each one under the eventAction tag. downReceived and cancelled decide whether drags are
 * passed on. A down or down-out move sets downReceived and clears cancelled, either pinch callback
 * sets cancelled, and onOffsetChanged clears both. Nothing is drawn; onTouch and onTouchEvent only
 * update the brush mode.
 */
package doodle;

import android.graphics.Canvas;
import android.graphics.PointF;

import doodle.BrushMode;
import selective.PointItem;
import selective.SelectiveStyle;

import sollelia.MaskTouchBase;
import logging.Logger2;

public final class GestureHandler extends MaskTouchBase {
    public GestureListener listener;
    public boolean downReceived;
    public boolean cancelled;

    public interface GestureListener {
        void onSwipe(float distance);
        void onDrag(float dx, float dy);
        void onScale(float scale);
    }

    @Override
    public final void draw(Canvas canvas) {
    }

    /**
     * Steps within plus or minus 1.8 are dropped, so 2.0 and -2.0 reach onSwipe but 1.8 does not.
     */
    @Override
    public final void onScaleStep(float distance) {
        if (Math.abs(distance) <= 1.8f) {
            return;
        }
        GestureListener listener = this.listener;
        if (listener != null) {
            listener.onSwipe(distance);
        }
    }

    @Override
    public final void onTouchEvent(SelectiveStyle item) {
        if (item == null) {
            return;
        }
        // item must be a PointItem, or the cast throws.
        PointItem pointItem = (PointItem) item;
        BrushMode brushStyle = pointItem.getStyle();
        setMode(brushStyle);
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final void onTouch(SelectiveStyle item) {
        if (item == null) {
            return;
        }
        PointItem pointItem = (PointItem) item;
        BrushMode brushStyle = pointItem.getStyle();
        setMode(brushStyle);
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void onOffsetChanged(float x, float y) {
        // Clearing downReceived stops onDragFinish from sending drags until the next down event.
        downReceived = false;
        cancelled = false;
    }

    /**
     * Every scale value is forwarded without filtering.
     */
    @Override
    public final void onZoomChanged(float scale) {
        Logger2.log("eventAction", "dispatchScaleEvent");
        GestureListener listener = this.listener;
        if (listener != null) {
            listener.onScale(scale);
        }
    }

    @Override
    public final void onStart() {
        Logger2.log("eventAction", "drag");
    }

    @Override
    public final void onDragStart(PointF point, float tranX, float tranY, float scale) {
        androidx.recyclerview.widget.LogHelpers.appendAndLog(new StringBuilder("dispatchDownEvent:").append(point).append(";eventX = ")
                .append(tranX).append(";eventY = "), tranY, "eventAction");
        downReceived = true;
        cancelled = false;
    }

    @Override
    public final void onDragMove(PointF point, float tranX, float tranY, float scale) {
        cancelled = false;
        downReceived = true;
        androidx.recyclerview.widget.LogHelpers.appendAndLog(new StringBuilder("dispatchDownOutEvent:").append(point).append(";eventX = ")
                .append(tranX).append(";eventY = "), tranY, "eventAction");
    }

    /**
     * Sends a drag only after a down and without any pinch since then; the delta arguments are
     * passed to the listener unchanged.
     */
    @Override
    public final void onDragFinish(PointF point, float deltaX, float deltaY, float lastX, float lastY) {
        Logger2.log("eventAction",
                Logger2.concat("dispatchMoveEvent:tranX = ", deltaX, ";tranY = ", deltaY, ";eventX = ").append(lastX)
                .append(";eventY = ").append(lastY).toString());
        if (downReceived && !cancelled) {
            GestureListener listener = this.listener;
            if (listener != null) {
                listener.onDrag(deltaX, deltaY);
            }
        }
    }

    /**
     * Unlike onDragFinish, this does not require downReceived, only that no pinch has set
     * cancelled since the last down or move.
     */
    @Override
    public final void onMultiTouchMove(PointF startPoint, float deltaX, float deltaY, float lastX, float lastY) {
        Logger2.log("eventAction",
                Logger2.concat("dispatchMoveOutEvent:tranX = ", deltaX, ";tranY = ", deltaY, ";eventX = ").append(lastX)
                .append(";eventY = ").append(lastY).toString());
        if (!cancelled) {
            GestureListener listener = this.listener;
            if (listener != null) {
                listener.onDrag(deltaX, deltaY);
            }
        }
    }

    /**
     * Blocks drag forwarding until the next onDragStart or onDragMove clears it.
     */
    @Override
    public final void onPinchStart(PointF point, float distance, float centerDistance) {
        cancelled = true;
    }

    @Override
    public final void onPinchEnd(PointF point, float dx, float dy) {
        cancelled = true;
    }

    @Override
    public final void onPointerCount(int count) {
    }

}
