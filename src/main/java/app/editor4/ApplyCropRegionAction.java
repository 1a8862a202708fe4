/*
 * Captures crop geometry at construction and, when invoked, feeds it to the body contour tool
 * through the global GLTouchManager. The outcome therefore depends on whichever touch handler is
 * active at call time. The controller's container size and offset are also read at call time, not
 * at construction.
 */
package app.editor4;

import android.graphics.RectF;

import app.facedata.FloatPair;
import app.geom.IntSize;
import selective.AdjustState;
import sollelia.BodyContourSolleLia;
import sollelia.TouchTool;
import doodle.PreviewTouchController;
import doodle.TouchHandler2;

import com.alnolix.midaza.widget.gl_touch.GLTouchManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Pushes the crop region to the body contour mask. It acts only when the active GL touch handler
 * is a PreviewTouchController whose tool is a BodyContourSolleLia, and does nothing otherwise.
 */
public final class ApplyCropRegionAction implements Function0 {
    public final BodyAutoAdjustController owner;
    /**
     * When true, the contour tool is told to use its center and receives rotation and angle as a
     * pending size; when false, both are cleared.
     */
    public final boolean flipped;
    public final int rotation;
    public final int angle;
    public final RectF cropRect;
    public final int outWidth;
    public final int outHeight;
    public final float scale;

    public ApplyCropRegionAction(BodyAutoAdjustController owner, boolean flipped, int rotation, int angle, RectF cropRect, int outWidth, int outHeight, float scale) {
        this.owner = owner;
        this.flipped = flipped;
        this.rotation = rotation;
        this.angle = angle;
        this.cropRect = cropRect;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.scale = scale;
    }

    @Override
    public Object invoke() {
        PreviewTouchController previewTouchController;
        GLTouchManager instance = GLTouchManager.getInstance();
        // A null callback fails the instanceof test just as any other handler type does, so the
        // call becomes a no-op.
        TouchHandler2 touchHandler2 = instance.touchCallback;
        if (touchHandler2 instanceof PreviewTouchController) {
            previewTouchController = (PreviewTouchController) touchHandler2;
        } else {
            previewTouchController = null;
        }
        if (previewTouchController != null) {
            TouchTool touchTool = previewTouchController.getTool();
            if (touchTool != null && (touchTool instanceof BodyContourSolleLia)) {
                // The start point is the container's current size and the end point is the
                // requested output size, e.g. 1080x1920 to 540x960.
                int i = this.owner.getContainerItem4().width;
                int i2 = this.owner.getContainerItem4().height;
                AdjustState adjustState = new AdjustState();
                adjustState.getScopeRect().set(this.cropRect);
                adjustState.setStartPoint(new IntSize(i, i2));
                adjustState.setEndPoint(new IntSize(this.outWidth, this.outHeight));
                // The offset pair is reused as angles: its x becomes the start angle and its y
                // becomes the end angle.
                FloatPair floatPair = this.owner.offset;
                adjustState.setStartAngle(floatPair.getX());
                adjustState.setEndAngle(floatPair.getY());
                adjustState.setRadius(this.scale);
                BodyContourSolleLia bodyContourSolleLia = (BodyContourSolleLia) touchTool;
                boolean flipped = this.flipped;
                // Packs rotation and angle into one IntSize, e.g. rotation 90 and angle 15 give
                // IntSize(90, 15).
                IntSize intSize = this.flipped ? new IntSize(this.rotation, this.angle) : null;
                bodyContourSolleLia.onTouch(adjustState);
                bodyContourSolleLia.setUseCenter(flipped);
                bodyContourSolleLia.setPendingSize(flipped ? intSize : null);
                // Called last, after the state, the center flag and the pending size have all been
                // set.
                bodyContourSolleLia.updateScopeBounds();
            }
        }
        return Unit.INSTANCE;
    }

}
