/*
 * Drives a makeup brush on an image mask. onTouchEvent sizes the brush from the style, drags past
 * the touch slop lay evenly spaced stamps, and performDraw queues the points the LayerCompositor
 * has not yet seen, renders, and hands the bitmap to DoodleOperationDispatcher. currentStroke
 * lives from the first onDragStart until onRelease, so successive drags append to one point list.
 * onOffsetChanged ends a drag and pushes a copy of the points to the edit session's
 * HistoryController. onMultiTouchEnd and onZoomChanged limit stamping after multi-finger input.
 */
package doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import app.billing.BillingListener;
import app.container.LayerCompositor;
import app.data2.MaskState;
import app.edit.viewmodel.BitmapCaptureViewModel;
import app.editor2.EditorManager;
import app.geom.IntSize;
import app.graphics.overlay.ShapeFactory;
import app.image.ImageUtils;
import app.imagefilter.LogHelper;
import com.alnolix.midaza.AppApplication;
import app.history.graphics.HistoryController;
import doodle2.DoodleOperationDispatcher;
import geometry.GeometryUtils;
import layout.CropRegionTracker;
import logging.Logger2;
import doodle.BrushMode;
import selective.HistoryEntry;
import selective.PointItem;
import selective.SelectiveStyle;
import selective.StrokePoint;
import sollelia.BaseView;
import sollelia.MaskTouchBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Makeup brush mask operation. Stamps along drags are kept only once one has entered the
 * pathPoints quad, and are rendered through LayerCompositor.
 */
public final class MakeupDoodleOperation extends MaskTouchBase {

    /**
     * Renders stamps into the mask; its layers seed a new currentStroke and are compared with it
     * to find new points.
     */
    public final LayerCompositor brushRenderer = new LayerCompositor();

    public boolean sizeInitialized = false;   // true once the brush width has been clamped
    /**
     * Holds the style alpha, halved when BaseView.isAvailable(), which scales brushPixels in
     * onTouchEvent.
     */
    public float hardness = 0.18F;
    /**
     * Last stamp position in view coordinates, advanced along the interpolated path.
     */
    public float lastX = -10000.0F, lastY;
    /**
     * inputLocked, set by onMultiTouchEnd, suppresses the interpolated stamps of the next
     * onDragFinish that passes the slop check, which then clears it; onDragStart and
     * onOffsetChanged also clear it.
     */
    public boolean drawing, moved, ended, committed, dirty, inputLocked = false;
    public HistoryEntry currentStroke;
    /**
     * Quad tested by isPointInQuad in session image coordinates; null lets every stamp through.
     * onRelease clears it.
     */
    public float[] pathPoints;
    /**
     * Its owner must be a BitmapCaptureViewModel, since addStamp casts it to reach the history
     * controller; a null value skips the history push.
     */
    public BillingListener stepModel;
    /**
     * Raw position at the start of the gesture, used for the slop test. 0 means unset, and
     * onOffsetChanged resets both coordinates to 0.
     */
    public float lastTouchX = 0.0F;
    public float lastTouchY = 0.0F;

    @Override
    public void draw(Canvas canvas) {}

    /**
     * MULTIPLY with transparent zeroes every pixel, wiping the mask canvas if one exists.
     */
    @Override
    public void onEnd() {
        if (brushRenderer.canvas != null) {
            brushRenderer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The style must be a PointItem. Sizing works against a 1080 target: a screen 1080 wide with
     * ratio 1, zoomScale 1 and weight 0.18 gives 194 pixels and a spacing of 48.5.
     */
    @Override
    public void onTouchEvent(SelectiveStyle prm) {
        if (prm != null) {
            BaseView.getContainerItem3();
            this.hardness = prm.getAlpha();
            if (BaseView.isAvailable()) {
                this.hardness *= 0.5f;
            }

            PointItem data = (PointItem) prm;
            // Calls the base setMode directly rather than this class's override.
            super.setMode(data.getStyle());

            RectF cropBounds = CropRegionTracker.getInstance().bounds;
            previewWidth = cropBounds.width();
            previewHeight = cropBounds.height();
            int width = (int) cropBounds.width();
            int height = (int) cropBounds.height();
            maskSize = new IntSize(width, height);

            brushRenderer.size = maskSize;
            brushRenderer.dirty = true;

            zoomScale = ImageUtils.calculateInSampleSize(1080, 1080, width, height);

            IntSize screenSize = CropRegionTracker.getInstance().getSize();
            float ratio = CropRegionTracker.getInstance().bounds.width() / maskSize.width;
            brushPixels = (int) (screenSize.width / ratio / zoomScale * hardness);
            brushWidth = brushPixels;
            stampSpacing = brushWidth / 4f;

            ViewConfiguration configuration = ViewConfiguration.get(AppApplication.appContext);
            // Replaces the default slop of 20 with the platform's scaled touch slop for the
            // device.
            touchSlop = configuration.getScaledTouchSlop();

        }
    }


    public float stampSpacing;
    public int brushPixels;
    public float brushWidth;

    /**
     * Applies a one-time 3-pixel floor to the width; every call refreshes stampSpacing with a
     * 1-pixel floor.
     */
    public void clampBrushSize() {
        if (!sizeInitialized) {
            brushWidth = Math.max(3F, brushWidth);
            sizeInitialized = true;
        }
        stampSpacing = Math.max(1F, brushWidth / 4F);
    }

    @Override
    public void onTouch(SelectiveStyle prm) {
        if (prm != null) {
            PointItem data = (PointItem) prm;
            super.setMode(data.getStyle());
        }
    }

    /**
     * The pinch scale is clamped to 1..8 before dividing brushPixels, with a floor of 3. newStroke
     * is reset so each drag must re-enter the quad before its stamps are kept.
     */
    @Override
    public void onDragStart(PointF pf, float offsetX, float offsetY, float pinchScale) {
        clampBrushSize();
        if(pinchScale>1f) {
            pinchScale = pinchScale > 8.0F ? 8.0F : pinchScale;
        }
        if (pinchScale < 1f) {
            pinchScale = pinchScale < 1 ? 1.0F : pinchScale;
        }
        brushWidth = (int)(brushPixels / pinchScale);
        brushWidth = Math.max(3F, brushWidth);
        clampBrushSize();
        lastX = pf.x;
        lastY = pf.y;
        drawing = true;
        moved = false;
        ended = false;
        committed = false;
        inputLocked = false;

        newStroke = false;
        // The stroke is created once per session and seeded with a copy of the renderer's existing
        // layers, so renderStrokes sees no new points until stamps are added.
        if (currentStroke == null) {
            currentStroke = new HistoryEntry();
            currentStroke.points = new ArrayList<>(brushRenderer.layers);
        }
        renderStrokes(currentStroke.points);
    }

    /**
     * Only marks the stroke active; stamps come from onDragFinish.
     */
    @Override
    public void onDragMove(PointF pf, float offsetX, float offsetY, float pinchScale) {
        drawing = true;
        ended = false;
    }

    public boolean newStroke = false;

    /**
     * The quad test uses the point scaled by zoomScale and divided by crop width / session width,
     * but the stored point keeps its mask coordinates. For (100, 50) with zoomScale 2, a 540 crop
     * and a 1080 session, the tested point is (400, 200).
     */
    public void addStamp(StrokePoint point, Boolean pushStep) {
        float mapX = point.point.x * zoomScale;
        float mapY = point.point.y * zoomScale;
        RectF rectRender = CropRegionTracker.getInstance().bounds;
        int maxSize = EditorManager.getInstance(AppApplication.appContext).session.width;
        float screenOutCropZoom = rectRender.width() * 1f / maxSize;
        PointF pointNew = new PointF(mapX / screenOutCropZoom, mapY / screenOutCropZoom);

        // 处理仅在mask区域内的路径
        if (pathPoints != null) {
            boolean inSideMask = app.webview.GeometryUtils.isPointInQuad(pathPoints, pointNew.x, pointNew.y);
            // newStroke latches: once one stamp of the drag falls inside the quad, every later
            // stamp of that drag is kept, even outside it.
            newStroke =  newStroke || inSideMask;
            LogHelper.appendAndLog(new StringBuilder("needAdd"), newStroke, "onCaptureMakeupDoodleBitmap");
        } else {
            newStroke =  true;
        }
        if (currentStroke != null && newStroke) {
            currentStroke.points.add(point);
            // With pushStep, the whole point list so far is copied into a MaskState and pushed to
            // the edit session's history, if that session exists.
            if (pushStep) {
                HistoryEntry stroke = this.currentStroke;
                if (stepModel != null) {
                    MaskState maskState = new MaskState();
                    maskState.entries = new ArrayList<>(stroke.points);
                    HistoryController historyController = ((BitmapCaptureViewModel) stepModel.owner).touchRecognizer.getEditSession();
                    if (historyController != null) {
                        historyController.push(maskState);
                    }
                }
            }
        }
    }

    /**
     * Compared with the square root of the weighted distance from the gesture's first raw point.
     */
    public int touchSlop = 20;

    /**
     * Runs only when the drag is not committed and no pinch is under way during drawing (drawing
     * and moved).
     */
    @Override
    public void onDragFinish(PointF pf, float offsetX, float offsetY, float rawX, float rawY) {
        if(!(committed
                ||(drawing&& moved)))
        {
            // The first call of a gesture records its raw position and so measures distance 0,
            // adding no stamps until the finger strays past touchSlop. The anchor is not moved
            // afterwards, so once past it, every move stamps.
            if (this.lastTouchX <= 0.f|| this.lastTouchY  <= 0.f) {
                this.lastTouchX = rawX;
                this.lastTouchY = rawY;
            }
            float diffX = Math.abs(rawX - this.lastTouchX);
            float squareX = DistanceUtil.scaledDelta(rawX, this.lastTouchX, diffX);
            float diffY = Math.abs(rawY - this.lastTouchY);
            if (!(Math.sqrt(WeightedDistanceUtil.weightedDistance(rawY, this.lastTouchY, diffY, squareX)) < touchSlop)) {

                dirty = true;

                float dx = lastX;
                float dy = lastY;
                float mdx = pf.x;
                float mdy = pf.y;
                float d = GeometryUtils.distance(dx, dy,mdx , mdy);
                LayerCompositor maskRenderer = brushRenderer;

                // Interpolated stamps are skipped while inputLocked is set, but the endpoint stamp
                // is still added; each stamp carries the renderer's current drawCount.
                if (d > stampSpacing && !inputLocked) {
                    float stepX = dx;
                    float stepY = dy;
                    // Places steps = floor(d / spacing) stamps at even intervals of d / (steps +
                    // 1); d of 100 with spacing 24.25 puts them 20 apart.
                    int steps = (int) (d / stampSpacing);
                    for (int i = 0; i < steps; i++) {
                        lastX = lastX + (mdx - stepX)/(steps+1);
                        lastY = lastY + (mdy - stepY)/(steps+1);
                        StrokePoint className = new StrokePoint(
                                new PointF(toMaskX(lastX), toMaskY(lastY)),
                                ShapeFactory.createShape(brushWidth / 2, mode), maskRenderer.drawCount);
                        addStamp(className, false);
                    }
                }
                lastX = mdx;
                lastY = mdy;

                StrokePoint stp = new StrokePoint(
                        new PointF(toMaskX(lastX), toMaskY(lastY)),
                        ShapeFactory.createShape(brushWidth / 2, mode), maskRenderer.drawCount);

                addStamp(stp, false);
                performDraw();
                inputLocked = false;
            }
        }
    }

    /**
     * The canvas is detached before the bitmaps are recycled, layers are emptied and drawCount
     * returns to 1. The stroke and quad are dropped so the next drag starts fresh.
     */
    @Override
    public void onRelease() {
        LayerCompositor renderer = brushRenderer;
        Canvas canvas = renderer.canvas;
        if (canvas != null) {
            canvas.setBitmap(null);
            renderer.canvas = null;
        }
        if (ImageUtils.isValid(renderer.maskBitmap)) {
            ImageUtils.recycleBitmap(renderer.maskBitmap);
        }
        if (ImageUtils.isValid(renderer.originalBitmap)) {
            ImageUtils.recycleBitmap(renderer.originalBitmap);
        }
        renderer.layers.clear();

        this.currentStroke = null;
        this.pathPoints = null;
        renderer.drawCount = 1;
    }

    @Override
    public void onPinchStart(PointF pf, float offsetX, float offsetY) {
        moved = true;
    }

    /**
     * Outside Eraser mode, a pinch while drawing commits the drag, which stops onDragFinish from
     * stamping until the next onDragStart.
     */
    @Override
    public void onZoomChanged(float pinchScale) {
        if (committed) {
            return;
        }
        if (mode != BrushMode.Eraser && drawing && (moved)) {
            committed = true;
        }
    }

    /**
     * Ends the drag once. A dirty drag gets a final stamp with pushStep, which records the history
     * step only if that stamp is kept.
     */
    @Override
    public void onOffsetChanged(float x, float y) {
        if(ended) {
            return;
        }

        if(drawing && dirty && currentStroke != null) {
            StrokePoint stp = new StrokePoint(
                    new PointF(toMaskX(lastX), toMaskY(lastY)),
                    ShapeFactory.createShape(brushWidth / 2, mode), brushRenderer.drawCount);

            addStamp(stp, true);
        }
        drawing = false;
        moved = false;
        ended = true;
        lastTouchY = lastTouchX = 0.0f;
        inputLocked = false;
        // Runs while dirty is still set, so the final state is rendered and dispatched before
        // dirty is cleared.
        performDraw();
        dirty = false;
    }

    @Override
    public void onMultiTouchEnd() {
        // Locks out interpolated stamps for the next qualifying move after multi-finger input.
        inputLocked = true;
    }

    /**
     * Renders and dispatches only outside Contrast mode, when a stroke exists and is dirty, and
     * not while a quad is set but the stroke has no points.
     */
    public void performDraw() {
        if (mode != BrushMode.Contrast) {
            if (!(this.pathPoints != null && this.currentStroke!= null && this.currentStroke.points.isEmpty())) {
                if (this.currentStroke != null && dirty) {
                    Bitmap renderedBitmap = renderStrokes(this.currentStroke.points);

                    Logger2.debug("onCaptureMakeupDoodleBitmap", "performDraw");
                    DoodleOperationDispatcher.dispatchMakeupDoodleCapture(renderedBitmap, mode, drawing, ended, dirty, committed);
                }
            }
        }
    }

    /**
     * Points beyond the renderer's layer count become its pending layers: with 10 layers and 14
     * points, points 10 to 13 are queued. A list no longer than the layers leaves pendingLayers as
     * they were.
     */
    public Bitmap renderStrokes(ArrayList<StrokePoint> pointList) {
        LayerCompositor renderer = brushRenderer;
        ArrayList<StrokePoint> targetList = renderer.pendingLayers;
        ArrayList<StrokePoint> currentList = renderer.layers;
        if (pointList != null) {
            if (pointList.size() > currentList.size()) {
                List<StrokePoint> diffList = pointList.subList(currentList.size(), pointList.size());
                targetList.clear();
                targetList.addAll(diffList);
            }
            renderer.dirty = false;
        }
        return renderer.renderMask();
    }

    @Override
    public void setMode(BrushMode mode) {
        throw null;
    }
}
