/*
 * Turns touch gestures over the photo into either a drawn mask or edits to patch items, depending
 * on doodleMode. While doodleMode is true, drags add brush stroke points to path, LayerCompositor
 * renders them into a mask, and each update goes to the listener. When a release finds a non-empty
 * mask, the mask is upscaled and handed over, and doodleMode switches off. After that, drags move
 * the selected PatchItem, and zoom and rotation steps act on the scene's markers, with the results
 * copied into the first layer's brush settings. onDragStart sets touchDown, which onDragFinish,
 * onMultiTouchMove and onOffsetChanged check. The shared gesture flags are reset when
 * onOffsetChanged ends a gesture.
 */
package doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import app.container.ContainerMatrixState;
import app.container.LayerCompositor;
import app.coordinator.PatchFragment;
import app.editor.EventLogger;
import app.editor2.EditorManager;
import app.edit.BrushProperty3;
import app.edit.ColorProperty2;
import app.events.EventBus;
import app.geom.IntSize;
import app.graphics.overlay.ShapeFactory;
import app.image.ImageUtils;
import app.model2.PatchItem;
import app.model2.Scene;
import app.ui.edit.AIRemoveFragment;
import app.ui.edit.DoodleMaskHandler;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.CommonUtils2;
import com.alnolix.midaza.utils.normal.TimingState;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import com.alnolix.midaza.widget.gl_touch.GLTouchView;
import com.google.android.play.core.integrity.CanvasTouchFlags;
import coords.Lazies;
import geometry.GeometryUtils;
import java.util.ArrayList;
import java.util.List;
import layout.CropRegionTracker;
import logging.Logger2;
import selective.HistoryEntry;
import selective.PointItem;
import selective.SelectiveStyle;
import selective.StrokePoint;
import selective.BrushSettings;
import sollelia.BaseView;
import sollelia.MaskTouchBase;

public final class PatchTouchHandler extends MaskTouchBase {
    /**
     * View transform rebuilt at each drag start from the scene pivot and scale; its inverse, kept
     * in inverseMatrix, maps release points back.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * Union of stroke extents in mask pixels multiplied by zoomScale and clamped to maskSize;
     * clearDoodle empties it.
     */
    public final RectF doodleBounds = new RectF();
    /**
     * Holds the stroke layers and renders them into the mask bitmap; onTouchEvent sets its size to
     * maskSize.
     */
    public final LayerCompositor renderer = new LayerCompositor();
    /**
     * While true, drags draw strokes; onOffsetChanged sets it false once a non-empty mask has been
     * passed to listener.onDoodleFinish.
     */
    public boolean doodleMode = true;
    /**
     * Patch chosen by findNearestPatch; translatePatch moves it, and onZoomChanged only scales
     * anything while it is non-null.
     */
    public PatchItem selectedItem;
    /**
     * Distance between interpolated stroke points, a quarter of brushRadius and at least 1 after
     * updateBrushAndSample.
     */
    public float sampleStep;
    /**
     * Far off-screen value that stands until the first drag start stores a real touch point.
     */
    public float lastX = -10000.0F;
    public float lastY;
    public float brushRadius;
    /**
     * Brush size at zoom 1, set in onTouchEvent; updateBrushAndSample divides it by zoom to get
     * brushRadius.
     */
    public int baseSize;
    /**
     * Fraction of the view width used for the brush, taken from the style alpha.
     */
    public float ratio = 0.18F;
    public DoodleMaskHandler listener;
    public PatchFragment controller;
    /**
     * Gesture flags set by the move, zoom and rotate callbacks and read by onOffsetChanged to
     * decide what a release does.
     */
    public boolean moved;
    public boolean dragging;
    public boolean scaled;
    public boolean rotating;
    public boolean inLongPress;
    public boolean reset = false;
    public boolean touchDown;
    public boolean scaleIgnored;
    /**
     * Maps screen event coordinates back to container coordinates; each drag start replaces it.
     */
    public Matrix inverseMatrix = new Matrix();
    /**
     * Current zoom level; onDragStart clamps it to 1..8 before brush sizes are derived from it.
     */
    public float zoom;
    /**
     * Recorded stroke points; createStroke and the gap-filling loop in onDragFinish skip recording
     * while it is null.
     */
    public HistoryEntry path = new HistoryEntry();

    /**
     * Draws nothing; the mask reaches the screen only as the bitmap passed to the listener.
     */
    @Override
    public final void draw(Canvas canvas) {

    }

    /**
     * Applies a brush style and recomputes mask size, zoomScale and brush sizes. For example, with
     * a view width of 1080, a crop of the same width (scaleRatio 1.0), zoomScale 2 and ratio 0.18,
     * baseSize = (int)(1080 / 1 / 2 * 0.18) = 97 and sampleStep = 24.25.
     */
    @Override
    public final void onTouchEvent(SelectiveStyle style) {
        if (style == null) {
            return;
        }
        zoom = BaseView.getContainerItem3().scale;
        ratio = style.getAlpha();
        if (BaseView.isAvailable()) {
            // Halves the brush fraction whenever BaseView.isAvailable() reports true.
            ratio *= 0.5F;
        }
        // The style must be a PointItem, or this cast throws ClassCastException.
        setMode(((PointItem) style).getStyle());
        IntSize viewSize = CropRegionTracker.getInstance().getSize();
        RectF cropBounds = CropRegionTracker.getInstance().bounds;
        previewWidth = cropBounds.width();
        previewHeight = cropBounds.height();
        // The mask is the crop size truncated to whole pixels, so scaleRatio below stays near 1.
        maskSize = new IntSize((int) cropBounds.width(), (int) cropBounds.height());
        renderer.size = maskSize;
        renderer.dirty = true;
        // Downscale factor between the crop and the mask; updateDoodleBounds and the final mask
        // upscaling multiply by it.
        zoomScale = ImageUtils.calculateInSampleSize(512, 512,
                maskSize.width, maskSize.height);
        float scaleRatio = previewWidth / maskSize.width;
        brushRadius = baseSize = (int) (viewSize.width / scaleRatio / zoomScale * ratio);
        sampleStep = brushRadius / 4F;
        cropBounds.width();
        int count = BaseView.getRequestManager().settings.count;
    }

    /**
     * Moves the point (x, y) by the drag delta, maps it to destination space with
     * Lazies.toDstPoint, and clamps it inside the crop bounds. It returns two deltas: index 0 is
     * in destination space and index 1 in view space. For example, with a crop 1000 wide, a moved
     * center mapping to 1050 is clamped to 1000; if the old center maps to 980, the destination
     * delta x is 20, so the patch stops at the edge.
     */
    public static PointF[] computeTranslateDeltas(float x, float y, float eventX, float eventY) {
        PointF offset = Lazies.toDstPoint(eventX + x, eventY + y);
        float mappedX = offset.x;
        float mappedY = offset.y;
        RectF bounds = CropRegionTracker.getInstance().bounds;
        float maxX = bounds.width();
        float maxY = bounds.height();
        float clampedX = Math.max(0, Math.min(mappedX, maxX));
        float clampedY = Math.max(0, Math.min(mappedY, maxY));
        PointF centerPreview = Lazies.toDstPoint(x, y);
        float previewDx = clampedX - centerPreview.x;
        float previewDy = clampedY - centerPreview.y;
        PointF sourceOffset = Lazies.toViewPoint(clampedX, clampedY);

        // The view-space delta is derived from the clamped point, so both returned deltas describe
        // the same clamped move.
        float deltaX = sourceOffset.x - x;
        float deltaY = sourceOffset.y - y;

        return new PointF[]{
                new PointF(previewDx, previewDy),
                new PointF(deltaX, deltaY)
        };
    }

    /**
     * Frees the renderer and drops path; after this createStroke still returns points but no
     * longer records them.
     */
    @Override
    public final void onRelease() {
        renderer.release();
        path = null;
    }

    /**
     * Changes only the brush mode; sizes stay as onTouchEvent computed them.
     */
    @Override
    public final void onTouch(SelectiveStyle style) {
        if (style != null) {
            setMode(((PointItem) style).getStyle());
        }
    }

    /**
     * Clears the rendered canvas but keeps the recorded path points.
     */
    @Override
    public final void onEnd() {
        renderer.clearCanvas();
    }

    /**
     * Marks a drag; in onOffsetChanged a drag without scaling or rotation skips the release
     * action.
     */
    @Override
    public final void onStart() {
        Logger2.info("eventAction", "drag");
        dragging = true;
    }

    /**
     * Starts a gesture: rebuilds the view transform, sizes the brush for the clamped zoom, and
     * resets all gesture flags. In doodle mode it then starts a fresh doodle; otherwise it picks
     * the patch under the finger.
     */
    @Override
    public final void onDragStart(PointF point, float eventX, float eventY, float scale) {
        Logger2.info("eventAction", "dispatchDownEvent:" + point + ";eventX = " + eventX + ";eventY = " + eventY);
        IntSize viewSize = CropRegionTracker.getInstance().getSize();
        float tx = BaseView.getContainerItem3().pivotX;
        float ty = BaseView.getContainerItem3().pivotY;
        float effectiveScale = BaseView.getContainerItem3().scale;
        baseMatrix.reset();
        // Translates by the pivot times half the view size, then scales about the view center;
        // e.g. pivot 0.5 on a 1000-wide view shifts by 250.
        baseMatrix.postTranslate(tx * viewSize.width / 2.0F, ty * viewSize.height / 2.0F);
        baseMatrix.postScale(effectiveScale, effectiveScale, viewSize.width / 2.0F, viewSize.height / 2.0F);
        Matrix mapMatrix = new Matrix(baseMatrix);
        // Matrix.invert leaves the copy unchanged and returns false when the transform is
        // singular, so inverseMatrix then holds the forward transform.
        mapMatrix.invert(mapMatrix);
        inverseMatrix = mapMatrix;
        // Limits zoom to 1..8; with baseSize 97 at zoom 8, brushRadius becomes 12.
        zoom = Math.max(Math.min(scale, 8.0F), 1.0F);
        updateBrushAndSample();
        updateBrushAndSample();
        // Storing the touch point before findNearestPatch matters, since its distance fallback
        // measures from lastX/lastY.
        lastX = point.x;
        lastY = point.y;
        moved = false;
        dragging = false;
        scaled = false;
        rotating = false;
        scaleIgnored = false;
        touchDown = true;
        inLongPress = false;
        if (this.doodleMode) {
            if (listener != null) {
                AIRemoveFragment editor = listener.editor;
                if (!editor.maskShown) {
                    // The mask is prepared and shown only once, on the first doodle drag while the
                    // editor reports it hidden.
                    EditorManager.getInstance(AppApplication.appContext).prepareMask();
                    editor.setMaskShown(true);
                    Logger2.info("setupPatchMask", "onDoodleStart");
                }
            }
            // clearDoodle sets reset, so the first render rebuilds the layer list from scratch.
            clearDoodle();
        } else {
            selectedItem = findNearestPatch(eventX, eventY);
        }
    }

    /**
     * In patch mode, re-arms touchDown and picks the patch again from the current point; in doodle
     * mode it only logs.
     */
    @Override
    public final void onDragMove(PointF point, float eventX, float eventY, float scale) {
        Logger2.info("eventAction", "dispatchDownOutEvent:" + point + ";eventX = " + eventX + ";eventY = " + eventY);
        if (!this.doodleMode) {
            touchDown = true;
            lastX = point.x;
            lastY = point.y;
            selectedItem = findNearestPatch(eventX, eventY);
        }
    }

    /**
     * Handles each drag step. In patch mode it moves the selected patch. In doodle mode it fills
     * the gap since the last point with evenly spaced strokes, adds the current point, and sends
     * the re-rendered mask to the listener.
     */
    @Override
    public final void onDragFinish(PointF point, float tranX, float tranY, float eventX, float eventY) {
        StringBuilder sb = new StringBuilder();
        sb.append("dispatchMoveEvent:");
        sb.append("tranX = ");
        sb.append(tranX);
        sb.append(";");
        sb.append("tranY = ");
        sb.append(tranY);
        sb.append(";");
        sb.append("eventX = ");
        sb.append(eventX);
        sb.append(";");
        sb.append("eventY = ");
        sb.append(eventY);
        Logger2.info("eventAction", sb.toString());
        if (touchDown) {
            List<PatchItem> patchItemList = getPatchList();
            if (patchItemList != null && !patchItemList.isEmpty()) {
                // When markers exist and isPatchListReady reports none with an enabled outline,
                // the move is ignored and scaleIgnored suppresses the release action.
                if (isPatchListReady(patchItemList)) {
                    scaleIgnored = true;
                    return;
                }
            }
            moved = true;
            if (!this.doodleMode) {
                translatePatch(tranX, tranY);
            } else if (touchDown && !inLongPress) {
                // Clears the flag clearDoodle set, so renders later in this gesture go through
                // syncPendingLayers.
                reset = false;
                PointF pt = new PointF(lastX, lastY);

                // Interpolation runs only when the previous point lies inside the crop bounds.
                if (!isOutOfBounds(pt)) {
                    float step = sampleStep;
                    float dis = GeometryUtils.distance(lastX, lastY, point.x, point.y);
                    // For example, with step 6, last point (0,0) and current point (20,0): dis =
                    // 20 and count = 3, so strokes land at x = 5, 10 and 15 before the current
                    // point at 20.
                    if (dis > step) {
                        float startX = lastX;
                        float startY = this.lastY;
                        int count = (int) (dis / step);
                        if (path != null) {
                            int i = 0;
                            // Fill the gap between the last and the current point with evenly spaced strokes.
                            while (i < count) {
                                lastX += (point.x - startX) / (count + 1);
                                lastY += (point.y - startY) / (count + 1);
                                createStroke(new PointF(lastX, lastY));
                                i++;
                            }
                        }
                    }
                }
                lastX = point.x;
                lastY = point.y;
                // createStroke returns null outside the crop, and updateDoodleBounds ignores null.
                updateDoodleBounds(createStroke(point));
                if (listener != null) {
                    // Canvas pan and zoom stay disabled while strokes are being drawn.
                    setCanvasActionEnabled(false);
                    ArrayList<StrokePoint> strokes = path.points;
                    boolean hasDelete = reset;
                    if (hasDelete) {
                        renderer.clearCanvas();
                        renderer.replaceLayers(strokes);
                    } else {
                        renderer.syncPendingLayers(strokes);
                    }
                    // Re-rendered on every step so the listener shows the mask as it grows.
                    Bitmap rawMask = renderer.renderMask();
                    listener.onDoodleBitmapChanged(rawMask);
                }
            }
        }
    }

    /**
     * Applies the same readiness gate as onDragFinish. It updates the last point and, in patch
     * mode, moves the selected patch; it never adds strokes.
     */
    @Override
    public final void onMultiTouchMove(PointF point, float tranX, float tranY, float eventX, float eventY) {
        if (touchDown) {
            List<PatchItem> patchItemList = getPatchList();
            if (patchItemList != null && !patchItemList.isEmpty()) {
                if (isPatchListReady(patchItemList)) {
                    scaleIgnored = true;
                    return;
                }
            }
            moved = true;
            lastX = point.x;
            lastY = point.y;
            if (!this.doodleMode) {
                translatePatch(tranX, tranY);
            }
        }
    }

    /**
     * Only acts when the scene has no markers. It discards the doodle, re-enables canvas gestures
     * and clears the listener's mask. inLongPress then blocks strokes in onDragFinish until
     * onOffsetChanged resets it.
     */
    @Override
    public final void onPinchStart(PointF point, float eventX, float eventY) {
        List<PatchItem> patchItemList = getPatchList();
        if (patchItemList != null && !patchItemList.isEmpty()) {
            return;
        }
        clearDoodle();
        if (listener != null) {
            setCanvasActionEnabled(true);
            Logger2.debug("enableCanvasAction3", Boolean.TRUE);
            listener.onDoodleBitmapChanged(null);
        }
        inLongPress = true;
        moved = dragging = scaled = rotating = false;
    }

    /**
     * In doodle mode, discards the doodle and restores canvas gestures and the empty mask.
     */
    @Override
    public final void onPinchEnd(PointF point, float eventX, float eventY) {
        boolean isMask = doodleMode;
        if (isMask) {
            clearDoodle();
            if (listener != null) {
                setCanvasActionEnabled(true);
                Logger2.debug("enableCanvasAction4", Boolean.TRUE);
                listener.onDoodleBitmapChanged(null);
            }
        }
    }

    /**
     * Ends a gesture. In doodle mode it adds the lift point and either finishes the mask or
     * discards an empty one. In patch mode a still tap toggles the outlines, and after a move,
     * scale or rotation they are shown again. Releases without touchDown or too soon after the
     * previous one go to the clean-up at the end.
     */
    @Override
    public final void onOffsetChanged(float eventX, float eventY) {
        if (touchDown) {
            long currentTime = System.currentTimeMillis();
            // TimingState.startTime is shared static state; e.g. a previous release at 1000 ms and
            // this one at 1200 ms differ by 200 < 300, so this release takes the clean-up path at
            // the end.
            if (Math.abs(currentTime - TimingState.startTime) >= 300L) {
                TimingState.startTime = currentTime;
                // A release acts only if no step set scaleIgnored, and either no drag started or a
                // scale or rotation happened; otherwise the else path below just resets flags.
                if (!scaleIgnored && (!dragging || scaled || rotating)) {
                    if (doodleMode) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("eventX = ");
                        sb.append(eventX);
                        sb.append(";");
                        sb.append("eventY = ");
                        sb.append(eventY);
                        Logger2.info("dispatchUpEvent", sb.toString());

                        float rawX;
                        float rawY;
                        try {
                            // Maps the screen point back through the inverse view transform, then
                            // subtracts the crop origin to get crop-relative coordinates, as
                            // isOutOfBounds expects.
                            Matrix ms = inverseMatrix;
                            RectF cropBounds = CropRegionTracker.getInstance().bounds;
                            float[] rawPoint = new float[2];
                            ms.mapPoints(rawPoint, new float[]{eventX, eventY});
                            rawX = rawPoint[0] - cropBounds.left;
                            rawY = rawPoint[1] - cropBounds.top;
                            PointF point = new PointF(rawX, rawY);

                            // The lift point counts as a stroke, so a plain tap still marks a dab.
                            if (!isOutOfBounds(point)) {
                                StrokePoint mp = createStroke(point);
                                updateDoodleBounds(mp);
                            }
                            if (listener != null) {
                                ArrayList<StrokePoint> strokes = path.points;
                                boolean hasDelete = reset;
                                if (hasDelete) {
                                    renderer.clearCanvas();
                                    renderer.replaceLayers(strokes);
                                } else {
                                    renderer.syncPendingLayers(strokes);
                                }
                                Bitmap rawMask = renderer.renderMask();
                                // A missing or fully transparent mask is discarded and canvas
                                // gestures are restored, leaving doodleMode on.
                                final boolean empty = !ImageUtils.isValid(rawMask)
                                        || ImageUtils.isFullyTransparent(rawMask);
                                if (empty) {
                                    clearDoodle();
                                    if (listener != null) {
                                        setCanvasActionEnabled(true);
                                        Logger2.debug("enableCanvasAction2", Boolean.TRUE);
                                        listener.onDoodleBitmapChanged(null);
                                    }
                                } else {
                                    doodleMode = false;
                                    setCanvasActionEnabled(false);
                                    // Scales the mask back up by zoomScale; e.g. a mask 500 wide
                                    // at zoomScale 2 becomes 1000 wide.
                                    rawMask = Bitmap.createScaledBitmap(rawMask,
                                            (int) (rawMask.getWidth() * zoomScale),
                                            (int) (rawMask.getHeight() * zoomScale),
                                            true);
                                    listener.onDoodleFinish(rawMask);
                                    touchDown = false;
                                    reset = false;
                                }
                            } else {
                                touchDown = false;
                                reset = false;
                            }
                        } catch (Throwable tr) {
                            // Ignore.
                        }
                    } else {
                        // Still tap in patch mode: each patch's outline flag flips.
                        // setCanvasActionEnabled gets each patch's previous flag in turn, so the
                        // last patch decides.
                        if (!moved && !scaled && !rotating) {
                            if (!inLongPress) {
                                List<PatchItem> patchItemList = getPatchList();

                                // A tap without movement toggles the patch outlines.
                                for (PatchItem patch : patchItemList) {
                                    boolean debug = patch.config.enabled;
                                    Logger2.debug("revertPatchOutlineEnable", debug);
                                    patch.config.enabled = !patch.config.enabled;
                                    setCanvasActionEnabled(debug);
                                }
                                refreshPatchUi();
                            }
                        } else {
                            // After a move, scale or rotation, outlines are shown again for
                            // patches of both kinds.
                            updateOutlines(true);
                        }
                        Logger2.info("fdfdfdfdfdfd", "dispatchUpEvent2");
                    }
                    moved = false;
                    dragging = false;
                    scaled = false;
                    rotating = false;
                    inLongPress = false;
                    touchDown = false;
                    refreshPatchUi();
                    return;
                }
                // Re-arms the next gesture after one that was ignored or was a plain drag.
                scaleIgnored = false;
                if (controller != null) {
                    controller.disableController();
                }
                Logger2.info("fdfdfdfdfdfd", "dispatchUpEvent1");
                moved = false;
                dragging = false;
                scaled = false;
                rotating = false;
                inLongPress = false;
                touchDown = false;
                return;
            }
        }
        // Clean-up path: the doodle is dropped, canvas gestures return only when there are no
        // markers, and the outlines are re-enabled.
        clearDoodle();
        List<PatchItem> patchItemList = getPatchList();
        if (listener != null && patchItemList.isEmpty()) {
            setCanvasActionEnabled(true);
            listener.onDoodleBitmapChanged(null);
        }
        updateOutlines(true);
        Logger2.info("fdfdfdfdfdfd", "dispatchUpEvent0");
        moved = false;
        dragging = false;
        scaled = false;
        rotating = false;
        inLongPress = false;
        touchDown = false;
    }

    /**
     * Applies a zoom step, where scale is a per-step factor. With no markers it sets scaleIgnored.
     * In patch mode with a selected patch it scales every marker about its own center and copies
     * the selected patch's scale ratio to the brush settings.
     */
    @Override
    public final void onZoomChanged(float scale) {
        Logger2.info("eventAction", "dispatchScaleEvent");
        List<PatchItem> patchItemList = getPatchList();
        if (patchItemList != null && !patchItemList.isEmpty()) {
            if (isPatchListReady(patchItemList)) {
                scaleIgnored = true;
                return;
            }
            scaled = true;
            boolean isMask = this.doodleMode;
            if (!isMask) {
                if (selectedItem != null) {
                    List<PatchItem> patchItemList2 = EditorManager.getInstance(AppApplication.appContext).scene.markers;
                    if (!patchItemList2.isEmpty()) {
                        for (int i = 0; i < patchItemList2.size(); i++) {
                            PatchItem patchItem = patchItemList2.get(i);
                            // Performs the same alpha and opacity update as isPatchListReady,
                            // dividing opacity by the scene scale on every step.
                            patchItem.alpha = EditorManager.getInstance(AppApplication.appContext).scene.scale;
                            patchItem.config.opacity = (int) (patchItem.config.opacity / patchItem.alpha);
                            if (patchItem.visible2) {
                                patchItem.config.enabled = false;
                            }
                            float translateX = patchItem.getDstCenterX();
                            float translateY = patchItem.getDstCenterY();
                            RectF cropBounds = CropRegionTracker.getInstance().bounds;
                            float[] point = new float[2];
                            // Maps the crop-relative center into screen space so rotationMatrix
                            // scales about the same point that scaleBy uses in its own space.
                            ContainerMatrixState.INSTANCE.getRectMatrix().mapPoints(point, new float[]{translateX + cropBounds.left, translateY + cropBounds.top});
                            PointF mappedPoint = new PointF(point[0], point[1]);
                            PointF cur = new PointF(patchItem.getDstCenterX(), patchItem.getDstCenterY());
                            synchronized (patchItem) {
                                float itemScale = patchItem.scale;
                                // Stop at the scale limits in the direction of the gesture.
                                if (!(itemScale >= patchItem.maxScale) || !(scale > 1.0F)) {
                                    if (!(itemScale <= patchItem.minScale) || !(scale < 1.0F)) {
                                        patchItem.scaleBy(scale, cur.x, cur.y);
                                        patchItem.rotationMatrix.postScale(scale, scale, mappedPoint.x, mappedPoint.y);
                                    }
                                }
                            }
                        }
                        Scene container = BaseView.getContainerItem3();
                        PatchItem patch = selectedItem;
                        if (patch == null) {
                            Logger2.info("updatePatchItem", "onPatchItemScale = null");
                        } else {
                            BrushProperty3 resources = container.getFirstLayer().getBrushProperty();
                            // Stores the selected patch's scale ratio in the first layer's brush
                            // property.
                            resources.scale = (patch.getScaleRatio());
                            Logger2.info("updatePatchItem", "onPatchItemScale = " + resources.scale);
                        }
                        refreshPatchUi();
                    }
                }
            }
        } else {
            scaleIgnored = true;
        }
    }

    @Override
    public final void onPointerCount(int gestureType) {

    }

    /**
     * Applies a rotation step of angle degrees. In patch mode, markers with visible2 only get
     * their outline disabled, and the others rotate by -angle about their centers. Steps with an
     * absolute angle of 1.8 or less are ignored.
     */
    @Override
    public final void onScaleStep(float angle) {
        List<PatchItem> patchItemList = getPatchList();
        if (patchItemList != null && !patchItemList.isEmpty()) {
            if (isPatchListReady(patchItemList)) {
                scaleIgnored = true;
                return;
            }
            rotating = true;
            boolean isMask = this.doodleMode;
            if (!isMask) {
                List<PatchItem> patchItemList2 = EditorManager.getInstance(AppApplication.appContext).scene.markers;
                if (!patchItemList2.isEmpty() && !(Math.abs(angle) <= 1.8F)) {
                    for (int i = 0; i < patchItemList2.size(); i++) {
                        PatchItem patchItem = patchItemList2.get(i);
                        if (patchItem.visible2) {
                            patchItem.config.enabled = false;
                        } else {
                            float translateX = patchItem.getDstCenterX();
                            float translateY = patchItem.getDstCenterY();

                            RectF cropBounds = CropRegionTracker.getInstance().bounds;
                            float[] point = new float[2];
                            ContainerMatrixState.INSTANCE.getRectMatrix().mapPoints(point, new float[]{translateX + cropBounds.left, translateY + cropBounds.top});
                            PointF mappedPoint = new PointF(point[0], point[1]);

                            // The angle is negated, so patches turn opposite to the reported step.
                            float rotateAngle = -angle;

                            PointF cur = new PointF(patchItem.getDstCenterX(), patchItem.getDstCenterY());
                            synchronized (patchItem) {
                                patchItem.rotateBy(rotateAngle, cur.x, cur.y);
                                patchItem.rotationMatrix.postRotate(rotateAngle, mappedPoint.x, mappedPoint.y);
                            }

                            BrushProperty3 brushProperty =
                                    BaseView.getContainerItem3().getFirstLayer().vignette;
                            // Copies the rotated patch's rotation into the first layer's vignette
                            // property; with several rotated patches the last one wins.
                            brushProperty.rotation = (patchItem.rotation);
                            Logger2.info("updatePatchItem", "onPatchItemRotate = " + brushProperty.rotation);
                        }
                    }
                    refreshPatchUi();
                }
            }
        } else {
            scaleIgnored = true;
        }
    }

    /**
     * Builds a stroke point for a crop-relative point. Its shape has radius brushRadius / 2 in the
     * current mode, it is converted to mask coordinates, and it is tagged with the renderer's draw
     * count. Points outside the crop give null and record nothing.
     */
    public final StrokePoint createStroke(PointF point) {
        if (isOutOfBounds(point))
            return null;
        BrushSettings shape = ShapeFactory.createShape(brushRadius / 2.0F, mode);
        PointF p = new PointF(toMaskX(point.x), toMaskY(point.y));
        StrokePoint mp = new StrokePoint(p, shape, renderer.drawCount);
        if (path != null) {
            path.points.add(mp);
        }
        return mp;
    }

    /**
     * Empties the points, layers, bounds and canvas, and sets reset so the next render in
     * onOffsetChanged rebuilds the layers from scratch.
     */
    public final void clearDoodle() {
        path.points.clear();
        reset = true;
        doodleBounds.setEmpty();
        ArrayList<StrokePoint> layers = renderer.layers;
        if (layers != null) {
            layers.clear();
        }
        renderer.clearCanvas();
    }

    /**
     * Chooses between exactly two markers; any other count gives null. If the first marker has
     * visible2, the second is tested first, otherwise the first is. A hit on the tested marker's
     * outline wins, then a hit on the other's. With no hit, the center nearest lastX/lastY wins,
     * e.g. distances 30 and 50 pick the first; ties also pick the first.
     */
    public final PatchItem findNearestPatch(float eventX, float eventY) {
        List<PatchItem> patchList = EditorManager.getInstance(AppApplication.appContext).scene.markers;
        PatchItem leftItem;
        PatchItem target = null;
        if (patchList.size() != 2) {
            return null;
        }
        PatchItem left = patchList.get(0);
        PatchItem right = patchList.get(1);

        if (left.visible2) {
            leftItem = left;
            target = right;
        } else {
            leftItem = right;
            target = left;
        }
        boolean containsLeft = CommonUtils2.pathContains(target.renderer.outlinePath, eventX,
                eventY);
        boolean containsRight = CommonUtils2.pathContains(leftItem.renderer.outlinePath, eventX,
                eventY);

        if (containsLeft) {
            target = target;
        } else if (containsRight) {
            target = leftItem;
        } else {
            // Neither outline was hit: pick the patch whose center is closest to the last touch point.
            float leftDis = (float) Math.sqrt(
                    (lastX - left.getDstCenterX()) * (lastX - left.getDstCenterX()) + (lastY - left.getDstCenterY()) * (lastY - left.getDstCenterY()));
            float rightDis = (float) Math.sqrt(
                    (lastX - right.getDstCenterX()) * (lastX - right.getDstCenterX()) + (lastY - right.getDstCenterY()) * (lastY - right.getDstCenterY()));
            target = leftDis > rightDis ? right : left;
        }
        return target;
    }

    /**
     * Moves the selected patch by a drag delta clamped to the crop. It does nothing while a scale
     * or rotation is in progress. The new center is written as the brush end point for a visible2
     * patch and as the start point otherwise.
     */
    public final void translatePatch(float tranX, float tranY) {
        if (rotating || scaled) {

        } else if (selectedItem != null) {
            float translateX = selectedItem.getDstCenterX();
            float translateY = selectedItem.getDstCenterY();
            RectF cropBounds = CropRegionTracker.getInstance().bounds;
            float[] point = new float[2];
            // The center is crop-relative, so the crop origin is added before mapping it through
            // the container rect matrix.
            ContainerMatrixState.INSTANCE.getRectMatrix().mapPoints(point, new float[]{translateX + cropBounds.left, translateY + cropBounds.top});
            PointF mappedPoint = new PointF(point[0], point[1]);

            PointF[] ss = computeTranslateDeltas(mappedPoint.x, mappedPoint.y, tranX, tranY);

            PointF translate = ss[0];
            PointF sourceTranslate = ss[1];

            PatchItem patch = selectedItem;
            synchronized (patch) {
                // translateBy gets the destination-space delta and rotationMatrix the view-space
                // one, keeping both transforms at the same clamped position.
                patch.translateBy(translate.x, translate.y);
                patch.rotationMatrix.postTranslate(sourceTranslate.x, sourceTranslate.y);
            }

            Scene container = BaseView.getContainerItem3();
            PatchItem patch2 = selectedItem;
            PointF cur = new PointF(selectedItem.getDstCenterX(), selectedItem.getDstCenterY());
            if (patch2 == null) {
                Logger2.info("updatePatchItem", "onPatchItemTranslate = null");
            } else {
                BrushProperty3 resources = container.getFirstLayer().getBrushProperty();
                if (patch2.visible2) {
                    resources.setEndPoint(cur.x, cur.y);
                } else {
                    resources.setStartPoint(cur.x, cur.y);
                }
                Logger2.info("updatePatchItem", "translateX = " + cur.x + ";translateY = " + cur.y);
            }
            // Passing false hides the outlines of visible2 patches during the drag.
            updateOutlines(false);
        }
    }

    /**
     * Grows doodleBounds to cover a stroke's circle, scaled by zoomScale and clamped to the mask.
     * For example, a point (10,20) with brush radius 5 at zoomScale 2 gives r = 10 and center
     * (20,40); an empty rect starts as (10,30)-(30,50).
     */
    public final void updateDoodleBounds(StrokePoint layer) {
        if (layer == null) return;

        float r = layer.brush.radius * zoomScale;
        PointF p = layer.point;

        RectF rectF = this.doodleBounds;

        if (rectF.isEmpty()) {
            Logger2.info("updateDoodleBounds", "initDoodleBounds");
            rectF.set(
                    Math.min(Math.max(0, p.x * zoomScale - r), maskSize.width),
                    Math.min(Math.max(0, p.y * zoomScale - r), maskSize.height),
                    Math.max(0, Math.min(p.x * zoomScale + r, maskSize.width)),
                    Math.max(0, Math.min(p.y * zoomScale + r, maskSize.height))
            );
        }
        // Union step; on the first point it reproduces the initial rectangle.
        rectF.left = Math.max(0, Math.min(rectF.left, p.x * zoomScale - r));
        rectF.top = Math.max(0, Math.min(rectF.top, p.y * zoomScale - r));
        rectF.right = Math.min(Math.max(rectF.right, p.x * zoomScale + r), maskSize.width);
        rectF.bottom = Math.min(Math.max(rectF.bottom, p.y * zoomScale + r), maskSize.height);

        Logger2.info("updateDoodleBounds", rectF + ";point.x = " + p.x + ";point.y = " + p.y);
    }

    /**
     * Derives brushRadius = (int)(baseSize / zoom) with a floor of 3, and sampleStep = brushRadius
     * / 4 with a floor of 1. E.g. baseSize 97 at zoom 2 gives 48 and 12; baseSize 10 at zoom 8
     * gives 1, raised to 3, then a step of 0.75, raised to 1.
     */
    public final void updateBrushAndSample() {
        int base = (int) (baseSize / zoom);
        brushRadius = base;
        brushRadius = Math.max(3, brushRadius);
        brushRadius = Math.max(3, brushRadius);

        sampleStep = brushRadius / 4F;
        sampleStep = Math.max(1, sampleStep);
    }

    /**
     * Sets the static canvas focus and transform flags to enabled. The GL view's drag mode turns
     * on only when enabled is true, markers exist, and none has an enabled outline.
     */
    public static void setCanvasActionEnabled(Boolean enabled) {
        List<PatchItem> patchItemList = getPatchList();
        boolean isPatchListEmpty = patchItemList == null || patchItemList.isEmpty();
        CanvasTouchFlags.focusEnabled = enabled;
        CanvasTouchFlags.transformEnabled = enabled;
        Logger2.debug("enableCanvasAction", enabled && !isPatchListEmpty && isPatchListReady(patchItemList));
        GLTouchManager touchManager = GLTouchManager.getInstance();
        boolean dragMode = enabled && !isPatchListEmpty && isPatchListReady(patchItemList);
        GLTouchView view = touchManager.view;
        if (view != null) {
            view.setDragMode(dragMode);
        }
    }

    /**
     * Disables the controller if one is set, then posts a refresh event on the event bus.
     */
    public final void refreshPatchUi() {
        if (controller != null) {
            controller.disableController();
        }
        EventLogger.post(true, EventBus.getInstance());
    }

    /**
     * Returns the scene's marker list itself, so changes to its items affect the scene directly.
     */
    public static List<PatchItem> getPatchList() {
        return EditorManager.getInstance(AppApplication.appContext).scene.markers;
    }

    /**
     * Checks crop-relative coordinates against the crop size, with the edges counting as inside;
     * e.g. with width 1000, x = 1000 is in and 1000.5 is out.
     */
    public static Boolean isOutOfBounds(PointF point) {
        RectF cropBounds = CropRegionTracker.getInstance().bounds;
        float targetRight = cropBounds.width();
        float targetBottom = cropBounds.height();
        return point.x < 0 || point.y < 0 || point.x > targetRight || point.y > targetBottom;
    }

    /**
     * A visible2 patch shows its outline only when parentEnabled is true and the GL view is not in
     * drag mode; other patches show theirs whenever drag mode is off.
     */
    public final void updateOutlines(boolean parentEnabled) {
        List<PatchItem> patches = EditorManager.getInstance(AppApplication.appContext).scene.markers;
        GLTouchView gl = GLTouchManager.getInstance().view;
        boolean scaling = false;
        if (gl != null) {
            scaling = gl.dragMode;
        }
        for (PatchItem patch : patches) {
            ColorProperty2 cfg = patch.config;
            if (patch.visible2) {
                cfg.enabled = parentEnabled && !scaling;
            } else {
                cfg.enabled = !scaling;
            }
        }
        refreshPatchUi();
    }

    /**
     * Returns true when no item has an enabled outline, including for an empty list. Each item up
     * to and including the first enabled one also gets alpha set to the scene scale and opacity
     * divided by it; e.g. opacity 200 at scale 2 becomes 100.
     */
    public static boolean isPatchListReady(List<PatchItem> list) {
        for (int i = 0; i < list.size(); i++) {
            PatchItem item = list.get(i);
            item.alpha = EditorManager.getInstance(AppApplication.appContext).scene.scale;
            item.config.opacity = (int) (item.config.opacity / item.alpha);
            if (item.config.enabled) {
                return false;
            }
        }
        return true;
    }
}
