/*
 * Brush handler that records stroke points for a mask, renders them through a LayerCompositor,
 * applies a MaskBuffer to the bitmap when one is set, and sends the result to
 * DoodleOperationDispatcher. onTouchEvent derives the brush size from the crop bounds and the item
 * alpha. onDragStart opens a HistoryEntry seeded with the current layers, and onDragFinish adds
 * interpolated points once the finger passes the touch slop. onOffsetChanged, onZoomChanged and a
 * pointer count of zero finish the stroke with a final draw. The flags drawing, dragged, released,
 * moved, lineStarted and firstTouch carry gesture state, and resetTouchState clears them together.
 */
package doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import app.container.LayerCompositor;
import app.geom.IntSize;
import app.graphics.overlay.ShapeFactory;
import app.image.ImageUtils;
import app.removal.MaskBuffer;
import doodle.BrushMode;
import com.alnolix.midaza.AppApplication;
import doodle2.DoodleOperationDispatcher;
import geometry.GeometryUtils;
import selective.HistoryEntry;
import layout.CropRegionTracker;
import selective.PointItem;
import selective.SelectiveStyle;
import selective.StrokePoint;
import sollelia.BaseView;
import sollelia.MaskTouchBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MosaicTouchHandler extends MaskTouchBase {
    /**
     * Shape width given to each point, whose radius is half of it; set by updateStrokeWidth and
     * never below 3.
     */
    public float strokeWidth;
    public float lastX;
    public float lastY;

    public boolean moved;
    /**
     * Distance between interpolated points, a quarter of strokeWidth and never below 1.
     */
    public float spacing;
    public boolean lineStarted;
    /**
     * True while no stroke is open; it makes onOffsetChanged a no-op.
     */
    public boolean firstTouch;
    public final LayerCompositor renderer;
    /**
     * View zoom clamped to 1..8; it divides brushSize in updateStrokeWidth.
     */
    public float scale;
    public boolean released;
    public MaskBuffer maskBuffer;
    public HistoryEntry strokes;
    public boolean dragged;
    /**
     * Brush factor taken from the item's alpha and halved when BaseView.isAvailable().
     */
    public float minDistance;
    public int brushSize;
    public int touchSlop;
    /**
     * Raw down position that onDragFinish measures against the touch slop.
     */
    public float downY;
    public boolean drawing;
    public float downX;
    /** The selection outline handed to the remove step; a brush stroke draws none (its mask carries it), so it stays null. */
    public touch.TouchPathData pathData;

    public MosaicTouchHandler() {
        this.renderer = new LayerCompositor();
        scale = 1.0f;
        minDistance = 0.18f;
        spacing = 1.0f;
        firstTouch = true;
    }

    @Override
    public final void draw(Canvas canvas) {
    }

    @Override
    public final void onTouchEvent(SelectiveStyle item) {
        if (item == null) {
            return;
        }
        float currentScale = BaseView.getContainerItem3().scale;
        scale = Math.max(1.0f, Math.min(8.0f, currentScale));
        minDistance = item.getAlpha();

        if (BaseView.isAvailable()) {
            minDistance *= 0.5f;
        }

        setMode(((PointItem) item).getStyle());
        CropRegionTracker instance = CropRegionTracker.getInstance();
        RectF sourceRect = instance.bounds;

        previewWidth = sourceRect.width();
        previewHeight = sourceRect.height();
        maskSize = new IntSize((int) sourceRect.width(), (int) sourceRect.height());

        renderer.size = maskSize;
        renderer.dirty = true;

        zoomScale = ImageUtils.calculateInSampleSize(512, 512, maskSize.width, maskSize.height);
        CropRegionTracker cropInstance = CropRegionTracker.getInstance();
        IntSize cropSize = cropInstance.getSize();
        CropRegionTracker cropInstance2 = CropRegionTracker.getInstance();
        // The divisor is the crop bounds' width over the truncated mask width, which is 1 for
        // whole-number widths; a crop width of 2000 stays 2000.
        float cropRatio = cropSize.width / (cropInstance2.bounds.width() / maskSize.width);

        // Example: 2000 / zoomScale 2 * factor 0.18 = 180; at scale 2, updateStrokeWidth then
        // gives width 90 and spacing 22.5.
        brushSize = (int) (cropRatio / zoomScale * minDistance);

        updateStrokeWidth();

        touchSlop = ViewConfiguration.get(AppApplication.appContext).getScaledTouchSlop();
    }

    @Override
    public final void onRelease() {
        renderer.release();
        // Zeroes the mask and pixel arrays the buffer returns, then drops the buffer.
        MaskBuffer aVar = maskBuffer;
        if (aVar != null) {
            int[] iArr = aVar.getMaskPixels();
            Arrays.fill(iArr, 0, iArr.length, 0);
            int[] iArr2 = aVar.getPixelBuffer();
            Arrays.fill(iArr2, 0, iArr2.length, 0);
            maskBuffer = null;
        }
        strokes = null;
        resetTouchState();
        renderer.drawCount = 1;
    }

    @Override
    public final void onTouch(SelectiveStyle item) {
        if (item != null) {
            PointItem pointItem = (PointItem) item;
            BrushMode brushStyle = pointItem.getStyle();
            setMode(brushStyle);
        }
    }

    @Override
    public final void onEnd() {
        renderer.clearCanvas();
    }

    @Override
    public final void onOffsetChanged(float x, float y) {
        // Does nothing when no stroke is open.
        if (firstTouch) return;
        // A single-finger stroke re-adds its last point and draws with finalize true, so a tap
        // with no movement still leaves one point at the down position.
        if (drawing && !dragged && !released) {
            addPoint(lastX, lastY);
            drawStroke(true);
        }
        resetTouchState();
    }

    @Override
    public final void onZoomChanged(float scale) {
        // During a stroke that has seen a pinch, draws a final frame only if it moved, then closes
        // the stroke so later moves are ignored.
        if (drawing && dragged && !released) {
            if (moved) drawStroke(true);
            released = true;
            drawing = false;
            firstTouch = true;
        }
    }

    @Override
    public final void onStart() {
        downX = 0.0f;
        downY = 0.0f;
    }

    @Override
    public final void onDragStart(PointF point, float rawX, float rawY, float scale) {
        // Clamps the zoom to 1..8, so 0.5 becomes 1 and 12 becomes 8, before the stroke width is
        // recomputed.
        this.scale = Math.max(1.0f, Math.min(8.0f, scale));
        updateStrokeWidth();

        lastX = point.x;
        lastY = point.y;
        downX = rawX;
        downY = rawY;
        drawing = true;
        dragged = false;
        firstTouch = false;
        moved = false;
        released = false;
        lineStarted = false;

        // An entry is created only when none exists, seeded with a copy of the compositor's
        // layers, so later strokes add to the same entry.
        if (strokes == null) {
            HistoryEntry historyEntry = new HistoryEntry();
            historyEntry.points = new ArrayList<>(renderer.layers);
            strokes = historyEntry;
        }

    }

    @Override
    public final void onDragMove(PointF point, float x, float y, float scale) {
        // Ends drawing for this touch, so onDragFinish ignores moves and onOffsetChanged returns
        // early until the next onDragStart.
        drawing = false;
        firstTouch = true;
    }

    @Override
    public final void onDragFinish(PointF point, float dx, float dy, float rawX, float rawY) {
        if (drawing && !dragged && !released) {
            float dxDist = rawX - downX;
            float dyDist = rawY - downY;
            // Compares squared lengths to avoid a square root; for example, a raw move of (6,8)
            // gives 100, which stays below a slop of 16 (256).
            if (!(dxDist * dxDist + dyDist * dyDist < touchSlop * touchSlop)) {
                moved = true;
                float distance = GeometryUtils.distance(lastX, lastY, point.x, point.y);
                // lineStarted is set by the multi-touch callbacks and skips the fill. Example:
                // last (0,0), point (0,10) and spacing 4 give 2 steps of 10/3, at about 3.33 and
                // 6.67, before the real point at 10.
                if (distance > spacing && !lineStarted) {
                    float startX = lastX;
                    float startY = lastY;
                    int steps = (int) (distance / spacing);
                    for (int i = 0; i < steps; i++) {
                        lastX += (point.x - startX) / (steps + 1);
                        lastY += (point.y - startY) / (steps + 1);
                        addPoint(lastX, lastY);
                    }
                }
                lastX = point.x;
                lastY = point.y;
                addPoint(lastX, lastY);
                // Cleared so the next move interpolates again unless another multi-touch event
                // arrives.
                lineStarted = false;
                drawStroke(false);
            }
        }
    }

    @Override
    public final void onMultiTouchMove(PointF point, float dx, float dy, float x, float y) {
        lineStarted = true;
    }

    @Override
    public final void onMultiTouchEnd() {
        lineStarted = true;
    }

    @Override
    public final void onPinchStart(PointF point, float x, float y) {
        dragged = true;
    }

    @Override
    public final void onPinchEnd(PointF point, float x, float y) {
        dragged = true;
    }

    @Override
    public final void onPointerCount(int count) {
        // A non-zero count clears dragged, so moves after a pinch draw again; zero means every
        // finger is up, so a moved stroke is finalized and the state reset.
        if (count != 0) {
            dragged = false;
        } else {
            if (drawing && moved && !released) {
                drawStroke(true);
            }
            resetTouchState();
        }
    }

    public final void addPoint(float x, float y) {
        // Points are dropped when no stroke entry exists; each one gets the current drawCount and
        // a shape of radius strokeWidth / 2 in the current mode.
        if (strokes == null) return;
        float cx = toMaskX(x);
        float cy = toMaskY(y);
        StrokePoint point = new StrokePoint(new PointF(cx, cy), ShapeFactory.createShape(strokeWidth / 2.0f, mode), renderer.drawCount);
        strokes.points.add(point);
    }

    public final void drawStroke(boolean finalize) {
        // Does nothing until at least one point is recorded; finalize is passed on to mark the
        // last frame of a stroke.
        if (strokes == null || strokes.points.isEmpty()) return;
        List<StrokePoint> strokeList = strokes.points;
        LayerCompositor renderer2 = renderer;
        renderer2.syncPendingLayers(strokeList);
        Bitmap bitmap = renderer2.renderMask();
        if (maskBuffer != null) {
            maskBuffer.applyMask(bitmap);
        }
        DoodleOperationDispatcher.dispatchDoodleCapture(bitmap, mode, drawing, finalize, moved, false);
    }

    public final void updateStrokeWidth() {
        // Example: brushSize 180 at scale 4 gives width 45 and spacing 11.25; brushSize 4 at scale
        // 8 gives 0.5, raised to 3, and spacing 0.75, raised to 1.
        strokeWidth = Math.max(3.0f, brushSize / Math.max(1.0f, scale));
        spacing = Math.max(1.0f, strokeWidth / 4.0f);
    }

    public final void resetTouchState() {
        drawing = false;
        dragged = false;
        firstTouch = true;
        moved = false;
        released = false;
        lineStarted = false;
        downX = 0.0f;
        downY = 0.0f;
    }

    public final void setStrokes(HistoryEntry newStrokes) {
        // Stores the result of newStrokes.copy() rather than the argument itself; null clears
        // every layer. It renders at once and dispatches with all flags false.
        strokes = newStrokes != null ? newStrokes.copy() : null;

        List<StrokePoint> currentLayers = strokes == null ? new ArrayList<>() : strokes.points;
        LayerCompositor renderer = this.renderer;
        renderer.replaceLayers(currentLayers);
        Bitmap bitmap = renderer.renderMask();
        if (maskBuffer != null) {
            maskBuffer.applyMask(bitmap);
        }
        DoodleOperationDispatcher.dispatchDoodleCapture(bitmap, mode, false, false, false, false);
    }

}
