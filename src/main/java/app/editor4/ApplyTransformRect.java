/*
 * Applies a captured transform to the owner's scene. The scene offset comes from the first two
 * entries of points, the scale goes into the project settings speed, and the owner's scaleX and
 * scaleY go onto both the current layer and the scene before the bounds are set. The owner's
 * prevTotal and dstTotal lengths are copied into the current layer's length property once before
 * setBounds and once after it. Every nested object is null-checked except the scene itself.
 */
package app.editor4;

import android.graphics.RectF;
import app.body.BodyAutoAdjustProperty;
import app.body.TallProperty;
import app.edit.ProjectProperty;
import app.model2.Scene;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyTransformRect implements Function0 {
    public final BodyAutoAdjustController owner;
    public final float[] points;
    public final double scale;
    public final RectF bounds;

    public ApplyTransformRect(BodyAutoAdjustController bodyAutoAdjustController, float[] points, double scale, RectF bounds) {
        this.owner = bodyAutoAdjustController;
        this.points = points;
        this.scale = scale;
        this.bounds = bounds;
    }

    @Override
    public final Object invoke() {
        BodyAutoAdjustController bodyAutoAdjustController = this.owner;
        Scene scene = bodyAutoAdjustController.getContainerItem4();
        float[] points = this.points;
        // points must hold at least two values: index 0 is the x offset and index 1 is the y
        // offset.
        scene.setOffsetX(points[0]);
        scene.setOffsetY(points[1]);
        ProjectProperty projectProperty = scene.settings;
        if (projectProperty != null) {
            // The double scale is narrowed to float because the speed field is a float.
            projectProperty.speed = (float) this.scale;
        }
        TextureLayer textureLayer = bodyAutoAdjustController.getCurrentItem();
        if (textureLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty = textureLayer.stroke;
            if (bodyAutoAdjustProperty != null) {
                TallProperty tallProperty = bodyAutoAdjustProperty.lengthProperty;
                if (tallProperty != null) {
                    tallProperty.prevTotalLength = bodyAutoAdjustController.prevTotal.length;
                    tallProperty.dstTotalLength = bodyAutoAdjustController.dstTotal.length;
                }
            }
            textureLayer.scaleX = bodyAutoAdjustController.scaleX;
            textureLayer.scaleY = bodyAutoAdjustController.scaleY;
        }
        scene.scaleX = bodyAutoAdjustController.scaleX;
        scene.scaleY = bodyAutoAdjustController.scaleY;
        scene.setBounds(this.bounds);
        // The current item is fetched again after setBounds and prevTotal and dstTotal are read
        // again. The lengths therefore land on whichever layer is current at that point, and if it
        // is unchanged the same layer is written twice.
        TextureLayer updatedLayer = bodyAutoAdjustController.getCurrentItem();
        if (updatedLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty2 = updatedLayer.stroke;
            if (bodyAutoAdjustProperty2 != null) {
                TallProperty tallProperty2 = bodyAutoAdjustProperty2.lengthProperty;
                if (tallProperty2 != null) {
                    tallProperty2.prevTotalLength = bodyAutoAdjustController.prevTotal.length;
                    tallProperty2.dstTotalLength = bodyAutoAdjustController.dstTotal.length;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
