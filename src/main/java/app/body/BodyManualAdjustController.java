package app.body;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import app.callback.TransformListener;
import app.data2.PointTransformStep;
import app.editor.EventLogger;
import app.editor4.BaseEditController;
import app.geom.FloatSize;
import app.geom.IntSize;
import app.image.FaceBoundsCalculator;
import app.model2.Scene;
import app.model2.TextureLayer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import layout.CropRegionTracker;

/**
 * The manual body tools (6101 tall, 6102 slim, 6103 head, 6104 breasts, 6105 waist, 6106 hips) on
 * the current layer's BodyManualAdjustProperty (glow), which the renderer's body filter group draws.
 * Tall and slim stretch a scope of the image (start and end ratios of its height or width) and so
 * change the output ratio; the other tools act on a shape placed on the photo. The touch shapes
 * report to this controller as their TransformListener, in 0..1 units of the preview.
 */
public final class BodyManualAdjustController extends BaseEditController implements TransformListener {

    public enum State {
        IDLE,
        ADJUSTING
    }

    public State state = State.IDLE;

    /** The picked tool, 6101-6106. */
    public int currentType = 6101;

    /** The size of the layer when the page opened, and its width over height. */
    public final FloatSize originalSize;
    public final float imageRatio;

    /** The output size of the tall / slim change, in pixels. */
    public int outputWidth;
    public int outputHeight;

    /** The display size after the tall / slim change (the display size while unchanged). */
    private FloatSize adjustedSize;

    /** The operation step of the last finished change: ratio, adjusted size and tool. */
    public PointTransformStep property;

    /** A bitmap the change held, released when the gesture finishes. */
    public Bitmap pendingResource;

    /** Tall and slim lengths before and after the change (TallProperty / SlimProperty lengths). */
    public final Lengths prevLengths = new Lengths();
    public final Lengths dstLengths = new Lengths();

    /** The strengths last finished for the round tools (head and waist share bodyItem). */
    public final ShapeItems shapeProperty = new ShapeItems();

    /** Queues a task for the render thread; it runs before the next frame is drawn. */
    public final Function1<Function0<?>, Unit> renderQueue = task -> {
        undoCallback.invoke(() -> {
            task.invoke();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    };

    // The shapes as the touch shapes last reported them; they start where the shapes start, at the
    // centre of the photo.
    private final PointF tallScope = new PointF(0.25f, 0.75f);
    private final PointF slimScope = new PointF(0.25f, 0.75f);
    private final PointF headCenter = new PointF(0.5f, 0.5f);
    private float headRadius = 0.2f;
    private final PointF leftBreast = new PointF(0.45f, 0.5f);
    private final PointF rightBreast = new PointF(0.55f, 0.5f);
    private float leftBreastRadius = 0.05f;
    private float rightBreastRadius = 0.05f;
    private final PointF waistCenter = new PointF(0.5f, 0.5f);
    private final RectF waistRect = new RectF(0.35f, 0.4f, 0.3f, 0.2f);
    private float waistRadian = 0f;
    private HipProperty.HipShapeType hipShape = HipProperty.HipShapeType.RECTANGULAR;
    private final PointF hipCenter = new PointF(0.5f, 0.5f);
    private final RectF hipRect = new RectF(0.3f, 0.4f, 0.4f, 0.2f);
    private float hipRadius = 0.2f;
    private float hipRadian = 0f;

    /** The scene's size, ratio, offset and box when the page opened (tall / slim change them). */
    private final int sceneWidth;
    private final int sceneHeight;
    private final float sceneRatio;
    private final float sceneOffsetX;
    private final float sceneOffsetY;
    private final RectF sceneRect;

    public BodyManualAdjustController() {
        TextureLayer layer = getCurrentItem();
        int width = layer != null ? layer.width : 0;
        int height = layer != null ? layer.height : 0;
        originalSize = new FloatSize(width, height);
        imageRatio = width > 0 && height > 0 ? (float) width / height : 1f;
        outputWidth = width;
        outputHeight = height;
        adjustedSize = getDisplaySize();
        Scene scene = getContainerItem4();
        sceneWidth = scene.displayWidth;
        sceneHeight = scene.displayHeight;
        sceneRatio = scene.settings.getRatio();
        sceneOffsetX = scene.getOffsetX();
        sceneOffsetY = scene.getOffsetY();
        float[] box = scene.srcPoints;
        sceneRect = new RectF(box[0], box[1], box[4], box[5]);
    }

    /** The preview container the photo is shown in. */
    public IntSize getContainerSize() {
        return CropRegionTracker.getInstance().getSize();
    }

    /** The photo's size as shown in the container at its original ratio. */
    public FloatSize getDisplaySize() {
        RectF rect = FaceBoundsCalculator.calculateBounds(getContainerSize(), imageRatio);
        return new FloatSize(rect.width(), rect.height());
    }

    public FloatSize getAdjustedSize() {
        return adjustedSize;
    }

    /** The tall / slim lengths follow the adjusted size: from the display size to this one. */
    public void setAdjustedSize(FloatSize size) {
        adjustedSize = size;
        FloatSize displaySize = getDisplaySize();
        prevLengths.tallLength = displaySize.height;
        prevLengths.slimLength = displaySize.width;
        dstLengths.tallLength = size.height;
        dstLengths.slimLength = size.width;
    }

    /** The scene the preview transform is taken from. */
    public Scene getMatrixState() {
        return getContainerItem4();
    }

    /** The scope of tall (1, ratios of the height) or slim (2, ratios of the width), start first. */
    public Pair<Float, Float> getAdjustScope(int mode) {
        PointF scope = mode == 1 ? tallScope : slimScope;
        return new Pair<>(Math.min(scope.x, scope.y), Math.max(scope.x, scope.y));
    }

    /**
     * Each change starts from the photo as the page found it: the layer's property is put on the
     * tool (leaving another tool clears that tool's values) with the tool's shape and no change, and
     * tall / slim give the layer and scene back their size, ratio, offset and box. The tool's render
     * task then applies the value; a value of no change queues none.
     */
    public void resetAdjust(int type) {
        renderQueue.invoke(() -> {
            TextureLayer layer = getCurrentItem();
            if (layer != null && layer.glow != null) {
                BodyManualAdjustProperty glow = layer.glow;
                glow.setAdjustType(type - 6100);
                applyShape(glow);
                switch (glow.adjustType) {
                    case 1:
                        glow.tallProperty.prevTotalLength = 0f;
                        glow.tallProperty.dstTotalLength = 0f;
                        break;
                    case 2:
                        glow.slimProperty.prevTotalLength = 0f;
                        glow.slimProperty.dstTotalLength = 0f;
                        break;
                    case 3:
                        glow.headProperty.intensity = new HeadProperty().intensity;
                        break;
                    case 4:
                        glow.breastsProperty.intensity = new BreastsProperty().intensity;
                        break;
                    case 5:
                        glow.waistProperty.intensity = new WaistProperty().intensity;
                        break;
                    case 6:
                        glow.hipProperty.intensity = new HipProperty().intensity;
                        break;
                }
                if (type == 6101 || type == 6102) {
                    layer.width = (int) originalSize.width;
                    layer.height = (int) originalSize.height;
                    Scene scene = getContainerItem4();
                    scene.displayWidth = sceneWidth;
                    scene.displayHeight = sceneHeight;
                    scene.settings.setRatio(sceneRatio);
                    scene.setOffsetX(sceneOffsetX);
                    scene.setOffsetY(sceneOffsetY);
                    scene.setSrcRect(sceneRect);
                }
            }
            return Unit.INSTANCE;
        });
    }

    /** Writes the shape of the property's tool into it. */
    private synchronized void applyShape(BodyManualAdjustProperty glow) {
        switch (glow.adjustType) {
            case 1:
                glow.tallProperty.srcStartRatio = Math.min(tallScope.x, tallScope.y);
                glow.tallProperty.srcEndRatio = Math.max(tallScope.x, tallScope.y);
                break;
            case 2:
                glow.slimProperty.srcStartRatio = Math.min(slimScope.x, slimScope.y);
                glow.slimProperty.srcEndRatio = Math.max(slimScope.x, slimScope.y);
                break;
            case 3:
                glow.headProperty.centerPoint.set(headCenter);
                glow.headProperty.radius = headRadius;
                break;
            case 4:
                glow.breastsProperty.leftCenterPoint.set(leftBreast);
                glow.breastsProperty.rightCenterPoint.set(rightBreast);
                glow.breastsProperty.leftRadius = leftBreastRadius;
                glow.breastsProperty.rightRadius = rightBreastRadius;
                break;
            case 5:
                glow.waistProperty.centerPoint.set(waistCenter);
                glow.waistProperty.scopeRect.set(waistRect);
                glow.waistProperty.rotateRadian = waistRadian;
                break;
            case 6:
                HipProperty hip = glow.hipProperty;
                hip.setShapeType(hipShape);
                hip.centerPoint.set(hipCenter);
                hip.scopeRect.set(hipRect);
                hip.radius = hipRadius;
                hip.rotateRadian = hipRadian;
                break;
        }
    }

    /** A shape moved: the layer's property takes it for the tool in use and the preview redraws. */
    private void onShapeChanged() {
        int type = currentType - 6100;
        renderQueue.invoke(() -> {
            TextureLayer layer = getCurrentItem();
            if (layer != null && layer.glow != null && layer.glow.adjustType == type) {
                applyShape(layer.glow);
            }
            return Unit.INSTANCE;
        });
        EventLogger.requestRender();
    }

    /** The tall band (TallSolleLia) or the slim band (ScopeMaskTouch). */
    @Override
    public synchronized void onTranslate(float start, float end) {
        if (currentType == 6101) {
            tallScope.set(start, end);
        } else if (currentType == 6102) {
            slimScope.set(start, end);
        } else {
            return;
        }
        onShapeChanged();
    }

    /** The circle (SolleLiaCircleWithArrow): the head, or the round hips. */
    @Override
    public synchronized void onScale(float centerX, float centerY, float radius) {
        if (currentType == 6103) {
            headCenter.set(centerX, centerY);
            headRadius = radius;
        } else if (currentType == 6106) {
            hipShape = HipProperty.HipShapeType.RADIAL;
            hipCenter.set(centerX, centerY);
            hipRadius = radius;
        } else {
            return;
        }
        onShapeChanged();
    }

    /** The two breast circles (MirrorOverlay): left centre and radius, then right. */
    @Override
    public synchronized void onTransform(float leftX, float leftY, float leftRadius, float rightX, float rightY, float rightRadius) {
        if (currentType != 6104) return;
        leftBreast.set(leftX, leftY);
        leftBreastRadius = leftRadius;
        rightBreast.set(rightX, rightY);
        rightBreastRadius = rightRadius;
        onShapeChanged();
    }

    /** The turned scope (AdjustScopeView for the waist, SolleLiaHip for the hips). */
    @Override
    public synchronized void onMatrixChange(float radian, PointF center, RectF rect) {
        if (currentType == 6105) {
            if (center != null) waistCenter.set(center);
            waistRect.set(rect);
            waistRadian = radian;
        } else if (currentType == 6106) {
            hipShape = HipProperty.HipShapeType.RECTANGULAR;
            if (center != null) hipCenter.set(center);
            hipRect.set(rect);
            hipRadian = radian;
        } else {
            return;
        }
        onShapeChanged();
    }

    @Override
    public void onReset() {
    }

    /**
     * The output ratio for a scope stretched by value (1: unchanged): tall (1) lengthens the
     * height, slim (2) the width, by the scope's share of it. For example, a 0.5 scope at 1.2 makes
     * the length 1.1 times, so tall turns 0.75 into 0.682.
     */
    public static float calculateRatio(float imageRatio, Pair<Float, Float> scope, float value, int mode) {
        float factor = 1f + Math.abs(scope.getSecond() - scope.getFirst()) * (value - 1f);
        return mode == 1 ? imageRatio / factor : imageRatio * factor;
    }

    /**
     * Where the scope lies after the change, in the container: rect shows the adjusted size, and
     * the scope grew by the difference between the adjusted and display lengths.
     */
    public static RectF computeTargetRect(int mode, RectF rect, Pair<Float, Float> scope, FloatSize displaySize, FloatSize adjustedSize) {
        float start = scope.getFirst();
        float end = scope.getSecond();
        if (mode == 1) {
            float scale = adjustedSize.height > 0f ? rect.height() / adjustedSize.height : 0f;
            float top = start * displaySize.height;
            float bottom = end * displaySize.height + adjustedSize.height - displaySize.height;
            return new RectF(rect.left, rect.top + top * scale, rect.right, rect.top + bottom * scale);
        }
        float scale = adjustedSize.width > 0f ? rect.width() / adjustedSize.width : 0f;
        float left = start * displaySize.width;
        float right = end * displaySize.width + adjustedSize.width - displaySize.width;
        return new RectF(rect.left + left * scale, rect.top, rect.left + right * scale, rect.bottom);
    }

    /** A tall and a slim length. */
    public static final class Lengths {
        public float tallLength;
        public float slimLength;
    }

    /** The finished strength of a round tool. */
    public static final class ShapeItem {
        public float strength;
    }

    public static final class ShapeItems {
        public ShapeItem bodyItem = new ShapeItem();
        public ShapeItem breastsItem = new ShapeItem();
        public ShapeItem hipsItem = new ShapeItem();
    }
}
