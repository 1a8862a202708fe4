/*
 * A brush tool that turns touch gestures into strokes of mask-space points and hands each rendered
 * mask bitmap to DoodleOperationDispatcher. onTouchEvent sizes the mask and the base brush from
 * the crop region. onDragStart begins or resumes a stroke at the current zoom. onDragFinish adds
 * evenly spaced points along the finger path, and onOffsetChanged closes the stroke and pushes a
 * copy of its points to the edit session history. Shared flags (drawing, moved, ended, hasStroke,
 * skipMove, multiMove) carry the gesture phase between these callbacks, and the LayerCompositor
 * holds the layers that every render reads.
 */
package doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import com.alnolix.midaza.AppApplication;

import app.container.LayerCompositor;
import app.data2.MaskState;
import app.geom.IntSize;
import app.graphics.overlay.ShapeFactory;
import app.history.UndoRedoController;
import app.image.ImageUtils;
import doodle.BrushMode;
import app.history.graphics.HistoryController;
import doodle2.DoodleOperationDispatcher;
import geometry.GeometryUtils;
import layout.CropRegionTracker;
import logging.Logger2;
import selective.HistoryEntry;
import selective.PointItem;
import selective.SelectiveStyle;
import selective.StrokePoint;
import sollelia.BaseView;
import sollelia.MaskTouchBase;

import java.util.ArrayList;
import java.util.List;

public final class MakeupDoodleTool
        extends MaskTouchBase {

    /**
     * Holds the layers and base bitmap; every dispatched bitmap comes from its renderMask.
     */
    public final LayerCompositor canvasHelper = new LayerCompositor();

    /**
     * Brush width in mask pixels at zoom 1, set by onTouchEvent; brushWidth is this divided by the
     * clamped zoom in onDragStart.
     */
    public int baseWidth;
    public float brushWidth; // brush full width in mask's pixel
    public float spacing; // distance between adjust point when drawing

    /**
     * Lets updateSpacing apply its minimum-3 clamp once; nothing in this class sets it back to
     * false.
     */
    public boolean widthClamped = false;

    /**
     * Replaced by the style's alpha in onTouchEvent, then used as the fraction of the scaled
     * source width that the brush covers.
     */
    public float scaleFactor = 0.18f;
    public float lastX = -10_000, lastY;
    /**
     * Set by onMultiTouchEnd so the next accepted onDragFinish adds only its end point, with no
     * gap filling.
     */
    public boolean skipMove = false;
    /**
     * Zero or less means the next onDragFinish takes its fourth and fifth arguments as the new
     * start; onOffsetChanged resets both to 0.
     */
    public float startX = 0, startY = 0;
    /**
     * Once set, onDragFinish ignores input and performDraw renders the layers without syncing the
     * current stroke.
     */
    public boolean multiMove;
    public int touchSlop = 20;

    public HistoryEntry currentStroke;
    public boolean drawing;
    public boolean moved;
    public boolean hasStroke;
    public boolean ended;
    public final UndoRedoController historyManager = UndoRedoController.Companion.getHOLDER().getInstance();

    @Override
    public final void setMode(BrushMode brushMode) {
        super.setMode(brushMode);
    }

    @Override
    public final void onTouchEvent(SelectiveStyle selectiveStyle) {
        // A null style leaves all earlier sizing in place.
        if (selectiveStyle != null) {
            BaseView.getContainerItem3();
            scaleFactor = selectiveStyle.getAlpha();
            if (BaseView.isAvailable()) {
                scaleFactor = (scaleFactor * 0.5f);
            }
            // The cast assumes the style is a PointItem; any other SelectiveStyle throws
            // ClassCastException.
            super.setMode(((PointItem) selectiveStyle).getStyle());

            RectF rectF = CropRegionTracker.getInstance().bounds;
            this.previewWidth = rectF.width();
            this.previewHeight = rectF.height();

            this.maskSize = new IntSize((int) rectF.width(), (int) rectF.height());

            final LayerCompositor helper = this.canvasHelper;
            helper.size = this.maskSize;
            helper.dirty = true;

            // Sample size that brings the mask toward 512x512; the brush width below is divided by
            // it.
            this.zoomScale = ImageUtils.calculateInSampleSize(512, 512, this.maskSize.width, this.maskSize.height);
            float brushSize = scaleFactor;

            final IntSize srcSize = CropRegionTracker.getInstance().getSize();
            final float w = CropRegionTracker.getInstance().bounds.width();
            final float scale = w / this.maskSize.width;

            // scale is about 1 because maskSize.width is the truncated bounds width. Example:
            // source width 4000, zoomScale 4, brushSize 0.18 gives 1000 * 0.18 = 180, so spacing
            // is 45.
            this.baseWidth = (int) ((srcSize.width / scale / zoomScale) * brushSize);

            this.brushWidth = this.baseWidth;

            this.spacing = this.brushWidth / 4;

            touchSlop = ViewConfiguration.get(AppApplication.appContext).getScaledTouchSlop();
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
    }

    public final void setBitmap(final Bitmap bitmap) {
        canvasHelper.setBaseBitmap(bitmap);
    }

    @Override
    public final void onEnd() {
        // Only clears the drawing canvas; stroke state and history are untouched.
        canvasHelper.clearCanvas();
    }

    /**
     * Rebuilds the mask from the edit session's current record, or from an empty list when there
     * is no session or record.
     */
    public final void redrawFromHistory() {
        final HistoryController history = historyManager.getEditSession();
        final MaskState currentRecord = history != null ? history.getMask() : null;

        MaskState drawRecord = currentRecord;

        boolean ended = false;

        final List<StrokePoint> newPoints = drawRecord != null
                                            ? drawRecord.entries : new ArrayList<>();
        drawPoints(newPoints, ended);
    }

    public final void drawFromRecord(final MaskState record, final boolean ended) {
        final List<StrokePoint> points = record != null ? record.entries : new ArrayList<>();
        drawPoints(points, ended);
    }

    public final void performDraw() {
        // In Contrast mode nothing is rendered or dispatched.
        if (mode == BrushMode.Contrast) {
            return;
        }
        if (currentStroke != null) {
            // During multi-touch the existing layers are rendered as they are and sent with
            // drawing and hasStroke passed as false.
            if (multiMove) {
                final Bitmap distBitmap = canvasHelper.renderMask();

                Logger2.log("onCaptureMakeupDoodleBitmap", "performDraw multiMove");
                DoodleOperationDispatcher.dispatchMakeupDoodleCapture(distBitmap,
                        mode, false, ended, false, multiMove);
                return;
            }

            // The stroke's points must be synced into the compositor before rendering, or the new
            // points would not appear.
            canvasHelper.syncPendingLayers(currentStroke.points);
            final Bitmap canvas = canvasHelper.renderMask();
            /**
             * Drawing with overlay doodle bitmap.
             */
            Logger2.log("onCaptureMakeupDoodleBitmap", "performDraw");
            DoodleOperationDispatcher.dispatchMakeupDoodleCapture(canvas,
                    mode, drawing, ended, hasStroke, multiMove);
        }
    }

    public final void drawPoints(List<StrokePoint> points, boolean ended) {
        // Dropping the stroke makes the next onDragStart seed a new one from the replaced layers.
        currentStroke = null;
        canvasHelper.clearCanvas();
        canvasHelper.replaceLayers(points);
        /**
         * Drawing with overlay doodle bitmap.
         */
        final Bitmap canvas = canvasHelper.renderMask();
        Logger2.log("onCaptureMakeupDoodleBitmap", "performDrawPoint");
        DoodleOperationDispatcher.dispatchMakeupDoodleCapture(canvas, mode, false, ended, false, false);
    }

    /** Ends a stroke still in progress (recorded as on a finger lift); nothing when none is. */
    public final void finishDrawing() {
        onOffsetChanged(0f, 0f);
    }

    /**
     * Finishes the current stroke and records it in the history.
     */
    @Override
    public final void onOffsetChanged(final float dx, final float dy) {
        // Makes repeated calls no-ops until onDragStart or onDragMove clears ended.
        if (ended) {
            return;
        }

        if (drawing) {
            if (hasStroke && currentStroke != null) {
                // Adds one last point at the last finger position so the stroke ends where the
                // touch did.
                currentStroke.points.add(new StrokePoint(new PointF(toMaskX(lastX), toMaskY(lastY)),
                        ShapeFactory.createShape(brushWidth / 2.0f, mode), canvasHelper.drawCount));
                final HistoryEntry records = currentStroke;

                final MaskState record = new MaskState();
                // The list is copied, so points added to the stroke later do not change the pushed
                // record.
                record.entries = new ArrayList<>(records.points);

                final HistoryController history = historyManager.getEditSession();
                if (history != null) {
                    history.push(record);
                }
            }
        }

        drawing = moved = false;
        ended = true;
        startX = startY = 0;

        skipMove = false;
        // performDraw sees ended as true and hasStroke still set, and only after that is hasStroke
        // cleared.
        performDraw();
        hasStroke = false;
    }

    @Override
    public final void onZoomChanged(float newZoom) {
        if (!multiMove) {
            // A stroke that has moved switches to multi-move mode on a zoom change, except with
            // the eraser.
            if (mode != BrushMode.Eraser && drawing && moved) {
                multiMove = true;
            }
        }
    }

    @Override
    public final void onDragStart(final PointF point, final float deltaX, final float deltaY, float newZoom) {
        // Runs before the width is recomputed so the one-time clamp applies; the second call below
        // derives spacing from the new width.
        updateSpacing();

        // Zoom is clamped to [1, 8]. With baseWidth 180, zoom 4 gives 45; zoom 20 clamps to 8 and
        // gives 22; any result under 3 becomes 3.
        newZoom = Math.max(1.0f, newZoom);
        newZoom = Math.min(8.0f, newZoom);

        final int width = (int) (baseWidth / newZoom);
        brushWidth = width;
        brushWidth = Math.max(3, width);

        updateSpacing();

        lastX = point.x;
        lastY = point.y;
        drawing = true;
        moved = false;
        ended = false;
        multiMove = false;
        skipMove = false;

        // An existing stroke is kept across drags until drawPoints or onRelease clears it; a new
        // one starts from the compositor's current layers.
        if (currentStroke == null) {
            currentStroke = new HistoryEntry();
            currentStroke.points = new ArrayList<>(this.canvasHelper.layers);
        }

        canvasHelper.syncPendingLayers(currentStroke.points);

        canvasHelper.renderMask();
    }

    @Override
    public final void onDragMove(final PointF point, final float deltaX, final float deltaY, final float newZoom) {
        // Only marks the gesture active; points are added in onDragFinish.
        drawing = true;
        ended = false;
    }

    @Override
    public final void onDragFinish(final PointF point, final float deltaX, final float deltaY, float newZoom, float newScaleY) {
        // No points are added during multi-move or once a pinch has marked the stroke as moved.
        if (multiMove || (drawing && moved)) {
            return;
        }

        if (startX <= 0 || startY <= 0) {
            startX = newZoom;
            startY = newScaleY;
        }

        float dx = newZoom;
        float dy = newScaleY;
        dx = Math.abs(dx - startX);
        dx = DistanceUtil.scaledDelta(newZoom, startX, dx);
        dy = Math.abs(dy - startY);
        final float ret = WeightedDistanceUtil.weightedDistance(newScaleY, startY, dy, dx);
        // Movement within the system touch slop adds no points.
        if (Math.sqrt(ret) < touchSlop) {
            return;
        }

        hasStroke = true;
        final float dx0 = GeometryUtils.distance(lastX, lastY, point.x, point.y);
        // Example: lastX 0, point.x 100, spacing 30 gives count 3 and step 100 / 4 = 25, adding
        // points at 25, 50 and 75; the block below then adds 100.
        if (dx0 > spacing && !skipMove) {
            final float tx = lastX;
            final float ty = lastY;
            final int count = (int) (dx0 / spacing);

            // fill the gap between the last point and the new one with evenly spaced points
            for (int j = 0; j < count; ++j) {
                // The step uses the saved start tx, ty, so every step has the same length.
                lastX = (point.x - tx) / (count + 1) + lastX;
                lastY = (point.y - ty) / (count + 1) + lastY;
                final StrokePoint pt = new StrokePoint(new PointF(toMaskX(lastX), toMaskY(lastY)),
                        ShapeFactory.createShape(brushWidth / 2.0f, mode), canvasHelper.drawCount);
                if (currentStroke != null) {
                    currentStroke.points.add(pt);
                }
            }
        }

        lastX = point.x;
        lastY = point.y;

        {
            final StrokePoint pt = new StrokePoint(new PointF(toMaskX(lastX), toMaskY(lastY)),
                    ShapeFactory.createShape(brushWidth / 2.0f, mode), canvasHelper.drawCount);
            if (currentStroke != null) {
                currentStroke.points.add(pt);
            }
        }

        performDraw();
        skipMove = false;
    }

    @Override
    public final void onRelease() {
        // Resets the draw counter to 1, and the stroke is dropped so the next drag starts from the
        // compositor's layers.
        canvasHelper.release();

        currentStroke = null;

        canvasHelper.drawCount = 1;
    }

    @Override
    public final void onTouch(final SelectiveStyle selectiveStyle) {
        if (selectiveStyle == null) {
            return;
        }

        super.setMode(((PointItem) selectiveStyle).getStyle());
    }

    @Override
    public final void onMultiTouchEnd() {
        // Makes the next accepted onDragFinish jump to the touch point without filling the gap.
        skipMove = true;
    }

    @Override
    public final void onPinchStart(PointF point, float deltaX, float deltaY) {
        // Setting moved stops onDragFinish from adding points and lets onZoomChanged switch to
        // multi-move.
        moved = true;
    }

    public final void updateSpacing() {
        if (!widthClamped) {
            brushWidth = brushWidth < 3 ? 3 : brushWidth;
            widthClamped = true;
        }
        spacing = brushWidth / 4;
        // Spacing never drops below 1, so the gap-fill count in onDragFinish stays finite.
        spacing = spacing < 1 ? 1 : spacing;
    }
}
