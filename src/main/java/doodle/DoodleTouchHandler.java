/*
 * Turns touch gestures into brush stroke points on a mask, renders them through a LayerCompositor
 * and hands the bitmap to DoodleOperationDispatcher as a makeup doodle capture. onTouchEvent sizes
 * the mask from the crop bounds and derives the brush width. onDragStart opens or reuses the
 * current HistoryEntry, onDragFinish interpolates points along the finger path, and
 * onOffsetChanged closes the stroke and notifies the DoodleListener. The flags touching, dragged,
 * released, moved, lineStarted and lineActive carry gesture state between these callbacks, and
 * setMaskState replaces all layers from a saved MaskState.
 */
package doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import app.container.LayerCompositor;
import app.data2.MaskState;
import app.editor2.EditorManager;
import app.geom.IntSize;
import app.graphics.overlay.ShapeFactory;
import app.image.ImageUtils;
import doodle.BrushMode;
import com.alnolix.midaza.AppApplication;
import doodle2.DoodleOperationDispatcher;
import geometry.GeometryUtils;
import layout.CropRegionTracker;
import selective.HistoryEntry;
import selective.PointItem;
import selective.SelectiveStyle;
import selective.StrokePoint;
import sollelia.BaseView;
import sollelia.MaskTouchBase;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class DoodleTouchHandler extends MaskTouchBase {

    public float lastX;
    /**
     * Holds the y of the last recorded point, paired with lastX.
     */
    public float spacing;
    /**
     * Distance between interpolated points; ensureMinBrush keeps it at a quarter of brushSize and
     * never below 1.
     */
    public float stepSize;
    public boolean lineActive;
    public final LayerCompositor renderer;
    public boolean touching;
    public boolean released;
    public float brushSize;
    public boolean moved;
    public float startX;
    /**
     * Points of the stroke in progress; it stays null until the first onDragStart and returns to
     * null after setMaskState or onRelease.
     */
    public HistoryEntry doodleStrokes;
    public boolean dragged;
    public float startY;
    /**
     * Brush factor taken from the item's alpha and halved when BaseView.isAvailable().
     */
    public float scale;
    public DoodleListener doodleListener;
    public boolean lineStarted;
    /**
     * Brush width before it is divided by the zoom in onDragStart.
     */
    public int brushBase;
    public boolean initialized;
    /**
     * Defaults to 20 pixels until onTouchEvent replaces it with the system scaled touch slop.
     */
    public int touchSlop;

    public DoodleTouchHandler() {
        this.renderer = new LayerCompositor();
        this.touchSlop = 20;
        this.initialized = false;
        this.scale = 0.18f;
        this.lastX = -10000.0f;
    }

    public final void loadBitmap(Bitmap bmp) {
        renderer.setBaseBitmap(bmp);
    }

    @Override
    public final void setMode(BrushMode mode2) {
        throw null;
    }

    @Override
    public final void draw(Canvas canvas) {
    }

    /**
     * Only the first call raises brushSize to at least 3, and later calls leave it alone. stepSize
     * is always recomputed: brush 3 gives 0.75, raised to 1, and brush 20 gives 5.
     */
    public final void ensureMinBrush() {
        if (!initialized) {
            brushSize = Math.max(3.0f, brushSize);
            initialized = true;
        }
        stepSize = brushSize / 4.0f;
        stepSize = Math.max(1.0f, stepSize);
    }

    public final void addStroke(StrokePoint newStroke, Boolean flag) {
        PointF point = newStroke.point;
        float x = point.x;
        float zoom = zoomScale;
        float y = point.y * zoom;
        RectF bounds = CropRegionTracker.getInstance().bounds;
        int imageWidth = EditorManager.getInstance(AppApplication.appContext).session.width;
        float ratio = bounds.width() * 1.0f / imageWidth;
        new PointF(x * zoom / ratio, y / ratio);
        // With no stroke entry the point is dropped. When flag is true the listener receives a
        // MaskState holding a new list of the points, so later additions do not grow the list it
        // got.
        HistoryEntry currentStrokes = doodleStrokes;
        if (currentStrokes != null) {
            currentStrokes.points.add(newStroke);
            if (flag.booleanValue()) {
                HistoryEntry strokes2 = doodleStrokes;
                if (doodleListener != null) {
                    MaskState maskState = new MaskState();
                    maskState.entries = new ArrayList<>(strokes2.points);
                    doodleListener.onDoodleChanged(maskState);
                }
            }
        }
    }

    /**
     * Contrast mode draws nothing, and neither does a gesture that has not passed the touch slop
     * (moved false). Otherwise the stroke points are synced into the compositor, the mask is
     * rendered and it is dispatched with the current gesture flags.
     */
    public final void performDraw() {
        if (mode == BrushMode.Contrast) return;

        HistoryEntry currentStrokes = doodleStrokes;
        if (currentStrokes == null || !moved) return;

        List<StrokePoint> strokes = currentStrokes.points;
        LayerCompositor renderer2 = renderer;
        renderer2.syncPendingLayers(strokes);
        Bitmap bitmap = renderer2.renderMask();
        Logger2.log("onCaptureMakeupDoodleBitmap", "performDraw");
        DoodleOperationDispatcher.dispatchMakeupDoodleCapture(
                bitmap, mode, touching, released, moved, lineStarted
        );
    }

    /**
     * A null state clears all layers. doodleStrokes is dropped so that the next onDragStart
     * rebuilds its entry from the replaced layers, and the dispatch passes every gesture flag as
     * false.
     */
    public final void setMaskState(MaskState state) {
        ArrayList list = state != null ? state.entries : new ArrayList<>();
        doodleStrokes = null;
        LayerCompositor renderer2 = renderer;
        renderer2.clearCanvas();
        renderer2.replaceLayers(list);
        Bitmap bitmap = renderer2.renderMask();
        Logger2.log("onCaptureMakeupDoodleBitmap", "performDrawPoint");
        DoodleOperationDispatcher.dispatchMakeupDoodleCapture(bitmap, mode, false, false, false, false);
    }

    @Override
    public final void onTouchEvent(SelectiveStyle item) {
        if (item == null) return;

        BaseView.getContainerItem3();
        // The brush factor is the item's alpha, halved below when BaseView is available; for
        // example, alpha 0.18 becomes 0.09.
        scale = item.getAlpha();
        if (BaseView.isAvailable()) {
            scale *= 0.5f;
        }

        // item must be a PointItem, or the cast throws.
        super.setMode(((PointItem) item).getStyle());

        CropRegionTracker instance = CropRegionTracker.getInstance();
        RectF sourceRect = instance.bounds;

        previewWidth = sourceRect.width();
        previewHeight = sourceRect.height();

        int maskWidth = (int) sourceRect.width();
        int maskHeight = (int) sourceRect.height();
        // The mask takes the crop bounds' size truncated to ints, for example 1080.6 x 1440
        // becomes 1080 x 1440.
        maskSize = new IntSize(maskWidth, maskHeight);

        LayerCompositor compositor = renderer;
        compositor.size = maskSize;
        compositor.dirty = true;

        int targetSize = 512;
        zoomScale = ImageUtils.calculateInSampleSize(targetSize, targetSize, maskWidth, maskHeight);

        CropRegionTracker cropTracker = CropRegionTracker.getInstance();
        IntSize cropSize = cropTracker.getSize();
        CropRegionTracker cropTracker2 = CropRegionTracker.getInstance();

        // Since maskSize.width is the truncated bounds width, this ratio is 1 for whole-number
        // widths and slightly above 1 otherwise.
        float scaleRatio = cropTracker2.bounds.width() / maskSize.width;
        float normalizedWidth = (cropSize.width / scaleRatio) / zoomScale * scale;

        // Example: crop width 2000, ratio 1, zoomScale 2 and factor 0.18 give 2000 / 1 / 2 * 0.18
        // = 180.
        brushBase = (int) normalizedWidth;
        brushSize = brushBase;
        // Not clamped here; ensureMinBrush raises it to at least 1 on the next drag start.
        stepSize = brushSize / 4.0f;

        ViewConfiguration viewConfig = ViewConfiguration.get(AppApplication.appContext);
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    /**
     * Releases the compositor and drops the stroke entry; drawCount goes back to 1, the value
     * stamped on new StrokePoints.
     */
    @Override
    public final void onRelease() {

        LayerCompositor compositor = renderer;
        compositor.release();

        doodleStrokes = null;
        compositor.drawCount = 1;
    }

    @Override
    public final void onTouch(SelectiveStyle item) {
        if (item != null) {
            PointItem pointItem = (PointItem) item;
            BrushMode brushStyle = pointItem.getStyle();
            super.setMode(brushStyle);
        }
    }

    @Override
    public final void onEnd() {
        // Clears only the canvas; the stroke entry and its points are kept.
        renderer.clearCanvas();
    }

    @Override
    public final void onOffsetChanged(float tx, float ty) {
        // Runs once per gesture, since released guards against repeat calls until the next
        // onDragStart.
        if (released) {
            return;
        }

        // If the finger moved, the final point is added with flag true; this is the only place the
        // listener is told about a stroke.
        if (touching && moved) {
            if (doodleStrokes != null) {
                PointF pos = new PointF(toMaskX(lastX), toMaskY(spacing));
                StrokePoint stroke = new StrokePoint(pos, ShapeFactory.createShape(brushSize / 2.0f, mode), renderer.drawCount);
                addStroke(stroke, Boolean.TRUE);
            }
        }

        touching = false;
        dragged = false;
        released = true;
        startX = 0.0f;
        startY = 0.0f;
        lineActive = false;
        // Draws before moved is cleared, because performDraw skips drawing when moved is false.
        performDraw();
        moved = false;
    }

    @Override
    public final void onZoomChanged(float scale) {
        // Marks lineStarted only while a touch that has seen a pinch (dragged) is down, and never
        // in Eraser mode; once it is set, onDragFinish ignores further moves.
        if (lineStarted || mode == BrushMode.Eraser || !touching || !dragged) {
            return;
        }
        lineStarted = true;
    }

    @Override
    public final void onDragStart(PointF point, float rawX, float rawY, float scale) {
        ensureMinBrush();

        // The zoom is clamped to 1..8, so 12 becomes 8 and 0.5 becomes 1.
        float currentZoom = scale;
        if (scale > 1.0f) {
            currentZoom = scale > 8.0f ? 8.0f : scale;
        }
        if (scale < 1.0f) {
            if (currentZoom < 1.0f) {
                currentZoom = 1.0f;
            }
        }
        // Example: brushBase 180 at zoom 4 gives 45, at zoom 0.5 gives 180, and at zoom 20 gives
        // 180 / 8 = 22.5, truncated to 22. The result is then kept at least 3.
        brushSize = (float) ((int) (brushBase / currentZoom));
        brushSize = Math.max(3.0f, brushSize);

        // Recomputes stepSize from the zoomed size; the earlier call matters only on the first
        // gesture, where it sets initialized.
        ensureMinBrush();

        lastX = point.x;
        spacing = point.y;
        touching = true;
        dragged = false;
        released = false;
        lineStarted = false;
        lineActive = false;

        HistoryEntry currentStrokes = doodleStrokes;
        LayerCompositor renderer = this.renderer;
        // A new entry starts from a copy of the compositor's current layers, so new points add to
        // what is already drawn.
        if (currentStrokes == null) {
            HistoryEntry newEntry = new HistoryEntry();
            newEntry.points = new ArrayList<>(renderer.layers);
            doodleStrokes = newEntry;
        }

        // Brings the compositor in line with the entry before moves add points; the rendered
        // bitmap is not used here.
        renderer.syncPendingLayers(doodleStrokes.points);
        renderer.renderMask();
    }

    @Override
    public final void onDragMove(PointF point, float x, float y, float scale) {
        touching = true;
        released = false;
    }

    @Override
    public final void onDragFinish(PointF point, float rawX, float rawY, float tranX, float tranY) {
        // Moves are ignored after a zoom-started line, or while a pinch has marked this touch as
        // dragged.
        if (lineStarted || touching && dragged) {
            return;
        }

        // The anchor comes from the first call's translation; a coordinate at or below 0
        // re-anchors on the current one, which makes the distance 0.
        if (startX <= 0f || startY <= 0f) {
            startX = tranX;
            startY = tranY;
        }

        float distX = tranX - startX;
        float absX = Math.abs(distX);
        // Multiplying |dx| by |dx| gives dx squared; the next line adds dy squared, so the square
        // root is the straight-line distance. For example, anchor (100,100) and translation
        // (103,104) give 9 + 16 = 25, a distance of 5, which is below a slop of 20.
        float lengthX = DistanceUtil.scaledDelta(tranX, startX, absX);

        float distY = tranY - startY;
        float absY = Math.abs(distY);
        float lengthY = WeightedDistanceUtil.weightedDistance(tranY, startY, absY, lengthX);
        double totalLength = Math.sqrt((double) lengthY);

        if (totalLength < touchSlop) {
            return;
        }

        moved = true;
        float distance = GeometryUtils.distance(lastX, spacing, point.x, point.y);
        float step = stepSize;

        // When the gap exceeds stepSize and lineActive is false, evenly spaced points fill it.
        // Example: last (0,0), point (10,0) and step 3 give 3 iterations of 10/4 = 2.5, at x 2.5,
        // 5 and 7.5, and the real point at 10 is added afterwards.
        if (distance > step) {
            if (!lineActive) {
                float startLastX = lastX;
                float startSpacing = spacing;
                int iterations = (int) (distance / step);

                for (int i = 0; i < iterations; i++) {
                    float totalWeight = iterations + 1;

                    float deltaX = point.x - startLastX;
                    lastX += deltaX / totalWeight;

                    float deltaY = point.y - startSpacing;
                    spacing += deltaY / totalWeight;

                    PointF pos = new PointF(toMaskX(lastX), toMaskY(spacing));
                    StrokePoint stroke = new StrokePoint(
                            pos,
                            ShapeFactory.createShape(brushSize / 2.0f, mode),
                            renderer.drawCount
                    );
                    addStroke(stroke, Boolean.FALSE);
                }
            }
        }

        // The actual finger position always comes last, added with flag false so the listener is
        // not told mid-stroke.
        lastX = point.x;
        spacing = point.y;

        PointF pos = new PointF(toMaskX(lastX), toMaskY(spacing));
        StrokePoint stroke = new StrokePoint(
                pos,
                ShapeFactory.createShape(brushSize / 2.0f, mode),
                renderer.drawCount
        );
        addStroke(stroke, Boolean.FALSE);

        performDraw();
        lineActive = false;
    }

    @Override
    public final void onMultiTouchEnd() {
        // Turns off interpolation for the next move; onDragFinish clears the flag again at its
        // end.
        lineActive = true;
    }

    @Override
    public final void onPinchStart(PointF point, float rawX, float rawY) {
        // dragged makes onDragFinish ignore moves until the next onDragStart resets it.
        dragged = true;
    }

    public interface DoodleListener {
        void onDoodleChanged(MaskState state);
    }

}
