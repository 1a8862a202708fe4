/*
 * Drives a retouch brush on an image mask. Style settings size the brush, drag events lay down
 * evenly spaced stamps that a LayerCompositor turns into a mask bitmap, and each render goes to
 * DoodleOperationDispatcher while previewActive is set. A stroke starts in onDragStart, grows in
 * onDragFinish, and is finished and pushed to the UndoHistory singleton by onOffsetChanged or
 * onPointerCount(0). A pinch during a stroke sets moved, which stops stamping and lets onStart, or
 * onZoomChanged outside Contrast and Eraser modes, drop the stroke and send a blank mask. Contrast
 * mode instead replays the history into the mask in onTouch and fades the preview in through
 * alphaRunnable on the main-thread handler.
 */
package doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;

import app.container.LayerCompositor;
import app.belleria.EditBottomState;
import app.geom.IntSize;
import app.graphics.overlay.BitmapUtils;
import app.graphics.overlay.ShapeFactory;
import app.history.UndoHistory;
import app.image.ImageUtils;
import app.render3.FrameRenderer;
import app.ui.edit.BaseEditFragment4;
import doodle2.DoodleOperationDispatcher;
import geometry.GeometryUtils;
import layout.CropRegionTracker;
import logging.Logger2;
import doodle.BrushMode;
import selective.HistoryEntry;
import selective.PointItem;
import selective.SelectiveStyle;
import selective.BrushSettings;
import selective.StrokePoint;
import sollelia.BaseView;
import sollelia.MaskTouchBase;

import java.util.ArrayList;

public final class DoodleRetouchOperation extends MaskTouchBase {

    /**
     * Holds the mask size, the stamp layers and the mask canvas; onTouch, onDragStart and
     * renderStroke draw through it, and onRelease releases it.
     */
    public final LayerCompositor brushRenderer = new LayerCompositor();
    /**
     * Gates output: renderStroke dispatches only while this is true, and alphaRunnable reports
     * alpha only while it is true. It is set by onDragStart and by Contrast onTouch, and cleared
     * after a commit, in onEnd and in onRelease.
     */
    public boolean previewActive = false;
    public boolean sizeInitialized = false;   // true once the brush width has been clamped
    /**
     * Taken from the style's scale in onTouchEvent and passed with each stamp to
     * ShapeFactory.createShapeWithParams.
     */
    public float hardness = 0.2F;
    /**
     * Style alpha, halved when BaseView.isAvailable(). It multiplies the screen width in
     * updateBrushSize.
     */
    public float brushWeight = 0.18f;
    /**
     * Last stamp position in view coordinates. onDragStart sets it to the touch point and
     * onDragFinish advances it along the interpolated path; toMaskX and toMaskY map it to mask
     * space only when a stamp is created.
     */
    public float lastX = -10000.0F, lastY;
    /**
     * Stroke state. drawing runs from onDragStart until the stroke ends, moved is set once a pinch
     * starts, ended is set once the stroke is finished, committed is set when a pinch has
     * cancelled the stroke, and dirty is set once a drag has added stamps.
     */
    public boolean moved, drawing, ended, committed, dirty;
    /**
     * Stamps of the stroke in progress; null between strokes, after a commit and after onRelease.
     */
    public HistoryEntry currentStroke;
    /**
     * Shared undo history. Contrast onTouch replays its entries up to mCurrentIndex, and finished
     * strokes are pushed onto it.
     */
    public final UndoHistory stepModel = UndoHistory.getInstance();
    /**
     * True right after onDragStart so the renderer rebuilds its layers from scratch; onDragFinish
     * clears it so later renders only sync new points.
     */
    public boolean newStroke = false;
    /**
     * Bound to the main looper, so alphaRunnable ticks run on the UI thread.
     */
    public final Handler handler;

    public DoodleRetouchOperation() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Preview opacity for Contrast mode, stepped from 0.2 to 1.0 by alphaRunnable and also written
     * by setMode and onDragStart.
     */
    public volatile float previewAlpha = 1.0F;
    /**
     * A single reused instance, so removeCallbacks can cancel any pending tick before a new one is
     * posted.
     */
    public final RunnableTask alphaRunnable = new RunnableTask();

    @Override
    public void draw(Canvas canvas) {}

    /**
     * Clears the drawn mask and cancels any pending fade tick, along with queued messages whose
     * what is 0.
     */
    @Override
    public void onEnd() {
        previewActive = false;
        brushRenderer.clearCanvas();
        handler.removeMessages(0);
        handler.removeCallbacks(alphaRunnable);
    }

    /**
     * The style must be a PointItem, since it is cast without a check. maskSize and zoomScale have
     * to be set before updateBrushSize, which divides by both.
     */
    @Override
    public void onTouchEvent(SelectiveStyle prm) {
        if (prm != null) {
            BaseView.getContainerItem3();
            brushWeight = prm.getAlpha();
            if (BaseView.isAvailable()) {
                brushWeight *= 0.5F;
            }

            PointItem data = (PointItem) prm;
            this.hardness = data.getScale();
            // Goes through this class's setMode, so leaving Contrast here also resets the fade.
            setMode(data.getStyle());

            IntSize screenSize = CropRegionTracker.getInstance().getSize();
            RectF cropBounds = CropRegionTracker.getInstance().bounds;
            // The mask is the crop rectangle truncated to whole pixels, so a crop 1000.6 wide
            // gives a 1000-pixel mask.
            previewWidth = cropBounds.width();
            previewHeight = cropBounds.height();
            int width = (int) cropBounds.width();
            int height = (int) cropBounds.height();
            maskSize = new IntSize(width, height);

            brushRenderer.size = maskSize;
            brushRenderer.dirty = true;

            // Sample factor from ImageUtils.calculateInSampleSize for the mask against a 512 by
            // 512 target; the brush size is divided by it.
            zoomScale = ImageUtils.calculateInSampleSize(512, 512, maskSize.width, maskSize.height);

            updateBrushSize(cropBounds, screenSize);
        }
    }

    /**
     * Distance between interpolated stamps, a quarter of the brush width.
     */
    public float stampSpacing;
    /**
     * Brush width before pinch scaling, set by updateBrushSize; onDragStart divides it by the
     * clamped pinch scale.
     */
    public int brushPixels;
    public float brushWidth;

    /**
     * The 3-pixel floor applies on the first call only; later calls just refresh stampSpacing.
     * That spacing is floored at 1 so a tiny brush still gives a positive step: a width of 2 on
     * the first call becomes 3, with spacing 1.
     */
    public void clampBrushSize() {
        if (!sizeInitialized) {
            brushWidth = Math.max(3F, brushWidth);
            sizeInitialized = true;
        }
        stampSpacing = Math.max(1F, brushWidth / 4f);
    }

    /**
     * Cancels a stroke when a pinch began during it (drawing and moved): the stroke is marked
     * committed and dropped, and renderStroke then sends a blank mask and clears previewActive.
     */
    @Override
    public void onStart() {
        if (!committed) {
            if (drawing&&moved) {
                committed = true;
                // 新开始，就把当前的上一个的stroke清空掉
                if (currentStroke != null) {
                    currentStroke = null;
                }
                renderStroke();
            }
        }
    }

    @Override
    public void onTouch(SelectiveStyle prm) {
        if (prm != null) {
            setMode(((PointItem) prm).getStyle());

            // Contrast mode shows the whole history. Every entry from index 0 through
            // mCurrentIndex is flattened into forwardPath in order, so entries after the index are
            // left out, and an index outside the list means no stamps are drawn.
            if (mode == BrushMode.Contrast) {
                // 获取step剩下的路径
                ArrayList<HistoryEntry> entries = stepModel.mEntries;
                ArrayList<StrokePoint> forwardPath = new ArrayList<>();
                int currentIndex = stepModel.mCurrentIndex;
                if (currentIndex >= 0 && currentIndex < entries.size()) {
                    for (int i = 0; i <= stepModel.mCurrentIndex; i++) {
                        for (StrokePoint point : entries.get(i).points) {
                            forwardPath.add(point);
                        }
                    }
                    Logger2.log(4, "RetouchDoodleStepModel", " getForwardPath size: " + forwardPath.size());
                }

                Matrix tempMatrix = brushRenderer.matrix;
                // Creates the mask bitmap and canvas at brushRenderer.size when either one is
                // missing.
                if (brushRenderer.maskCanvas == null || brushRenderer.maskBitmap == null) {
                    brushRenderer.maskBitmap = BitmapUtils.createScaledBitmap(brushRenderer.size);
                    Bitmap bitmap = brushRenderer.maskBitmap;
                    brushRenderer.maskCanvas = new Canvas(bitmap);
                }
                tempMatrix.reset();
                // MULTIPLY with a transparent colour yields zero alpha, which wipes the mask
                // before the replay.
                brushRenderer.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                brushRenderer.maskCanvas.drawPaint(brushRenderer.maskPaint);
                brushRenderer.maskCanvas.drawBitmap(brushRenderer.maskBitmap, tempMatrix, null);
                Canvas canvas = brushRenderer.maskCanvas;
                Paint paint = brushRenderer.eraserPaint;
                // Each stamp is a circle of its stored radius filled with a radial gradient:
                // innerColor out to the hardness fraction of the radius, then blending to
                // outerColor at the edge, clamped beyond it. With hardness 0.3 and radius 20, the
                // core is solid for 6 pixels.
                for (StrokePoint stroke : forwardPath) {
                    PointF center = stroke.point;
                    BrushSettings params = stroke.brush;
                    int blendMode = params.brushType;
                    float radius = params.radius;
                    int innerColor = params.innerColor;
                    int outerColor = params.outerColor;
                    float stop = params.hardness;
                    RadialGradient gradient = new RadialGradient(
                            center.x, center.y, radius,
                            new int[]{innerColor, innerColor, outerColor},
                            new float[]{0f, stop, 1f},
                            Shader.TileMode.CLAMP
                    );
                    BrushMode paintMode = BrushMode.Normal;
                    PorterDuffXfermode xfermode;
                    // Brush type 3 uses DST_OUT, which removes existing mask coverage in
                    // proportion to the gradient's alpha. Every other type uses DST_OVER, which
                    // adds paint only beneath what is already there.
                    if (blendMode == 0) {
                        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
                    } else if (blendMode == 1) {
                        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
                    } else if (blendMode == 2) {
                        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
                    } else if (blendMode == 3) {
                        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
                    } else {
                        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
                    }
                    paint.setXfermode(xfermode);
                    paint.setShader(gradient);
                    canvas.drawCircle(center.x, center.y, params.radius, paint);
                }
                // Sends the replayed mask in Contrast mode with drawing set and ended, dirty and
                // committed cleared.
                DoodleOperationDispatcher.dispatchDoodleCapture(brushRenderer.maskBitmap, BrushMode.Contrast, true, false, false, false);

                // Starts the fade at 0.2. With steps of 0.05 every 50 ms, alphaRunnable reaches
                // 1.0 after about 16 ticks, roughly 800 ms; removing callbacks first keeps a
                // single tick chain running.
                previewActive = true;
                previewAlpha = 0.2F;
                handler.removeCallbacks(alphaRunnable);
                handler.postDelayed(alphaRunnable, 50L);
            }
        }
    }

    /**
     * Begins a stroke. The pinch scale is clamped to 1..8 and divides brushPixels, with a 3-pixel
     * floor: 97 pixels at scale 2 give 48, and at scale 10 (clamped to 8) give 12. The second
     * clampBrushSize recomputes stampSpacing for the new width.
     */
    @Override
    public void onDragStart(PointF pf, float offsetX, float offsetY, float pinchScale) {
        clampBrushSize();
        if(pinchScale > 1f){
            pinchScale = pinchScale > 8.0F ? 8.0F : pinchScale;
        }
        if (pinchScale < 1f) {
            pinchScale = (pinchScale) < 1.0f ? 1.0f : pinchScale;
        }

        previewActive = true;
        brushWidth = (int)(brushPixels / pinchScale);
        brushWidth = Math.max(3F, brushWidth);
        clampBrushSize();
        lastX = pf.x;
        lastY = pf.y;
        drawing = true;
        moved = false;
        ended = false;
        committed = false;

        // Starting a drag in Contrast mode stops the fade and switches to Eraser; setMode, seeing
        // Contrast, then puts previewAlpha back to 1.0 and reports the fade as done.
        if (mode == BrushMode.Contrast) {
            handler.removeCallbacks(alphaRunnable);
            previewAlpha = 0.2F;
            setMode(BrushMode.Eraser);
            newStroke = true;
            currentStroke = new HistoryEntry();
        } else if (mode == BrushMode.Eraser) {
            newStroke = true;
            currentStroke = new HistoryEntry();
        } else {
            newStroke = true;
            currentStroke = new HistoryEntry();
        }
        // newStroke is true on every path above, so the renderer is cleared and its layers
        // replaced with the new, empty stroke before the first render.
        ArrayList<StrokePoint> pointList = currentStroke.points;
        if (newStroke) {
            brushRenderer.clearCanvas();
            brushRenderer.replaceLayers(pointList);
        } else {
            brushRenderer.syncPendingLayers(pointList);
        }
        brushRenderer.renderMask();
    }

    /**
     * A pinch marks the stroke as moved, which halts stamping in onDragFinish until onPointerCount
     * reports a non-zero count.
     */
    @Override
    public void onPinchStart(PointF pf, float offsetX, float offsetY) {
        moved = true;
    }

    /**
     * Adds stamps from the last position to pf. Nothing happens once the stroke is committed, when
     * no stroke is being drawn, or while moved is set.
     */
    @Override
    public void onDragFinish(PointF pf, float offsetX, float offsetY, float rawX, float rawY) {
        if (committed || !drawing || moved)
            return;

        if (currentStroke != null) {
            dirty = true;
            newStroke = false;

            float dx = lastX;
            float dy = lastY;
            float mdx = pf.x;
            float mdy = pf.y;
            float d = GeometryUtils.distance(dx, dy, mdx, mdy);
            // Gaps longer than stampSpacing are filled with steps = floor(d / spacing) stamps at
            // equal intervals of d / (steps + 1). From (0,0) to (100,0) with spacing 24.25, steps
            // is 4 and stamps fall at 20, 40, 60 and 80 before the final one at 100.
            if (d > stampSpacing) {
                float stepX = dx;
                float stepY = dy;
                int steps = (int) (d / stampSpacing);
                for (int i = 0; i < steps; i++) {
                    lastX = lastX + (mdx - stepX) / (steps + 1);
                    lastY = lastY + (mdy - stepY) / (steps + 1);
                    StrokePoint className = new StrokePoint(
                            new PointF(toMaskX(lastX), toMaskY(lastY)),
                            ShapeFactory.createShapeWithParams(
                                    brushWidth / 2,
                                    hardness, mode
                            )
                    );
                    currentStroke.points.add(className);
                }
            }
            // The endpoint stamp is added on every accepted move, so even a move shorter than
            // stampSpacing leaves one stamp.
            lastX = mdx;
            lastY = mdy;

            StrokePoint stp = new StrokePoint(
                    new PointF(toMaskX(lastX), toMaskY(lastY)),
                    ShapeFactory.createShapeWithParams(
                            brushWidth / 2,
                            hardness, mode
                    )
            );
            currentStroke.points.add(stp);
            // newStroke was cleared above, so the renderer only syncs the new points into its
            // pending layers.
            renderStroke();
        }
    }

    /**
     * Tears down: the renderer releases its resources, the stroke is dropped and the fade timer is
     * stopped.
     */
    @Override
    public void onRelease() {
        previewActive = false;

        brushRenderer.release();

        currentStroke = null;
        handler.removeMessages(0);
        handler.removeCallbacks(alphaRunnable);
    }

    /**
     * Works like onStart, but commits only in modes other than Contrast and Eraser; in those two
     * modes a pinch during a stroke just leaves moved set.
     */
    @Override
    public void onZoomChanged(float scale) {
        if (!committed) {
            if (!drawing || (!moved)) {
                return;
            }

            if (mode != BrushMode.Contrast && mode != BrushMode.Eraser) {
                committed = true;
                // 新开始，就把当前的上一个的stroke清空掉
                if (currentStroke != null) {
                    currentStroke = null;
                }
                renderStroke();
            }
        }
    }

    /**
     * Finishes the stroke once; the ended check turns later calls into no-ops until the next
     * onDragStart.
     */
    @Override
    public void onOffsetChanged(float x, float y) {
        if (ended) {
            return;
        }

        // A stroke still being drawn gets a final stamp at the last position and is pushed to the
        // undo history; committed or null strokes are not pushed.
        if (drawing && !committed && currentStroke != null) {
            StrokePoint stp = new StrokePoint(
                    new PointF(toMaskX(lastX), toMaskY(lastY)),
                    ShapeFactory.createShapeWithParams(
                            brushWidth / 2,
                            hardness,
                            mode
                    )
            );
            currentStroke.points.add(stp);
            stepModel.push(currentStroke);
        }
        drawing = false;
        ended = true;
        newStroke = false;
        // dirty is cleared only after renderStroke, so the final dispatch still reports whether
        // the stroke held drag stamps.
        renderStroke();
        dirty = false;
    }

    /**
     * When every pointer has lifted, this finishes the stroke like onOffsetChanged but without its
     * ended check. Both clear drawing, so a stroke is pushed at most once. A non-zero count clears
     * moved so stamping can resume.
     */
    @Override
    public void onPointerCount(int dragCount) {
        if (dragCount == 0) {
            // 多指结束
            if ((drawing&& !committed && currentStroke != null)) {
                StrokePoint stp = new StrokePoint(
                        new PointF(toMaskX(lastX), toMaskY(lastY)),
                        ShapeFactory.createShapeWithParams(
                                brushWidth / 2,
                                hardness,
                                mode
                        )
                );
                currentStroke.points.add(stp);
                stepModel.push(currentStroke);
            }
            drawing = false;
            ended = true;
            newStroke = false;
            renderStroke();
            dirty = false;
        } else {
            moved = false;
        }
    }

    /**
     * A committed or null stroke yields a blank bitmap of maskSize. Otherwise the renderer
     * rebuilds from all points when newStroke is set, or syncs only the pending ones. Contrast
     * mode renders nothing here, since onTouch draws its mask directly.
     */
    public void renderStroke() {
        if (mode == BrushMode.Contrast) {
            // 不需要处理
        } else {
            Bitmap renderedBitmap;
            if (committed) {
                renderedBitmap = BitmapUtils.createScaledBitmap(maskSize);
            } else {
                if (currentStroke != null) {
                    ArrayList<StrokePoint> pointList = currentStroke.points;
                    if (newStroke) {
                        brushRenderer.clearCanvas();
                        brushRenderer.replaceLayers(pointList);
                    } else {
                        brushRenderer.syncPendingLayers(pointList);
                    }
                    renderedBitmap = brushRenderer.renderMask();
                } else {
                    renderedBitmap = BitmapUtils.createScaledBitmap(maskSize);
                }
            }
            // Output is dropped unless previewActive is set. After a commit it is cleared, so
            // later renders stay silent until onDragStart or a Contrast onTouch sets it again.
            if (previewActive) {
                DoodleOperationDispatcher.dispatchDoodleCapture(renderedBitmap, mode, drawing, ended, dirty, committed);
            }

            if (committed) {
                previewActive = false;
            }
        }
    }

    /**
     * Treats f as a new brush weight, halved under the same condition as in onTouchEvent, and
     * recomputes the brush size; maskSize must already be set by onTouchEvent.
     */
    @Override
    public void onRotateChanged(float f) {
        Logger2.log(4,"GLDoodleRetouchMask","updateBrushWeight " + f);
        BaseView.getContainerItem3();
        brushWeight = f;
        if (BaseView.isAvailable()) {
            brushWeight *= 0.5f;
        }

        IntSize screenSize = CropRegionTracker.getInstance().getSize();
        RectF cropBounds = CropRegionTracker.getInstance().bounds;
        updateBrushSize(cropBounds, screenSize);
    }

    /**
     * ratio stays close to 1 because maskSize is the crop width truncated, so the size is mostly
     * screen width / zoomScale * brushWeight. For example, 1080 / 2 * 0.18 gives 97 pixels and a
     * stampSpacing of 24.25, which has no 1-pixel floor until clampBrushSize runs.
     */
    public void updateBrushSize(RectF cropBounds, IntSize screenSize) {
        float ratio = cropBounds.width() / maskSize.width;
        brushPixels = (int) (screenSize.width / ratio / zoomScale * brushWeight);
        brushWidth = brushPixels;
        stampSpacing = brushWidth / 4f;
    }

    /**
     * Whenever the current mode is Contrast, any mode change first stops the fade and sets
     * previewAlpha to 1.0. It then reports the fade as finished to the current edit page's touch
     * handler, if both exist, before the base class switches modes.
     */
    @Override
    public void setMode(BrushMode mode) {
        if (this.mode == BrushMode.Contrast) {
            previewAlpha = 1.0F;
            handler.removeCallbacks(alphaRunnable);
            float alpha = previewAlpha;
            boolean isDone = (alpha == 1.0F);
            Logger2.log(4,"DoodleOperationDispatcher", "notifyRetouchOperationAlphaChanged work? " + (isDone ? "yes " : "no ") + " alpha: " + alpha);
            FrameRenderer frameRenderer = null;
            BaseEditFragment4<?> fragmentEditPage = EditBottomState.INSTANCE.getCurrentPage();
            if (fragmentEditPage != null) {
                frameRenderer = fragmentEditPage.getTouchHandler();
            }
            if (frameRenderer != null) {
                frameRenderer.setProgress(alpha, isDone);
            }
        }
        super.setMode(mode);
    }

    /**
     * One fade tick raises previewAlpha by 0.05 and reposts itself 50 ms later until the value
     * reaches 1.0. At that point it is pinned to exactly 1.0 so the done flag can be true. Ticks
     * keep running while previewActive is false; only the report to the frame renderer is skipped.
     */
    public final class RunnableTask implements Runnable {
        @Override
        public final void run() {
            if (previewAlpha >= 1.0F) {
                return;
            }
            previewAlpha += 0.05F;
            if (previewAlpha < 1.0F) {
                handler.postDelayed(this, 50L);
            } else {
                previewAlpha = 1.0F;
            }
            if (previewActive) {
                float alpha = previewAlpha;
                boolean isDone = (alpha == 1.0F);
                Logger2.log(4,"DoodleOperationDispatcher", "notifyRetouchOperationAlphaChanged work? " + (isDone ? "yes " : "no ") + " alpha: " + alpha);
                FrameRenderer frameRenderer = null;
                BaseEditFragment4<?> fragmentEditPage = EditBottomState.INSTANCE.getCurrentPage();
                if (fragmentEditPage != null) {
                    frameRenderer = fragmentEditPage.getTouchHandler();
                }
                if (frameRenderer != null) {
                    frameRenderer.setProgress(alpha, isDone);
                }
            }
        }
    }
}
