/*
 * Pushes the controller's layout into its scene and current item, then gives the tall property its
 * previous and target total lengths. The first two entries of points become the scene's x and y
 * offsets, scale goes to the project settings' speed, the output size goes to item and scene, and
 * rect becomes the scene's source rectangle.
 */
package app.editor4;

import android.graphics.RectF;

import app.body.BodyManualAdjustController;
import app.body.BodyManualAdjustProperty;
import app.body.TallProperty;
import app.edit.ProjectProperty;
import app.model2.Scene;
import app.model2.TextureLayer;
import kotlin.Unit;
import graphics.item.PhotoItem;
import kotlin.jvm.functions.Function0;

public final class UpdateFaceLandmarksTask implements Function0 {
    public final BodyManualAdjustController controller;
    public final float[] points;
    public final float scale;
    public final RectF rect;

    public UpdateFaceLandmarksTask(BodyManualAdjustController controller, float[] points, float scale, RectF rect) {
        this.controller = controller;
        this.points = points;
        this.scale = scale;
        this.rect = rect;
    }

    @Override
    public final Object invoke() {
        BodyManualAdjustController controller = this.controller;

        Scene scene = controller.getContainerItem4();
        // points needs at least two entries or this throws ArrayIndexOutOfBoundsException; the
        // scene is used without a null check.
        scene.setOffsetX(points[0]);
        scene.setOffsetY(points[1]);

        ProjectProperty proj = scene.settings;
        if (proj != null) {
            proj.speed = scale;
        }

        PhotoItem item = controller.getCurrentItem();
        if (item != null) {
            // The item and the scene both receive the controller's output width and height, so the two
            // sizes match after this runs.
            item.width = controller.outputWidth;
            item.height = controller.outputHeight;
        }

        scene.displayWidth = controller.outputWidth;
        scene.displayHeight = controller.outputHeight;
        scene.setSrcRect(rect);

        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            BodyManualAdjustProperty manual = layer.glow;
            if (manual != null) {
                TallProperty p = manual.tallProperty;
                if (p != null) {
                    // Only the tall lengths are copied here; a null item, glow or tall property
                    // skips this step after the scene has already been updated.
                    p.prevTotalLength = controller.prevLengths.tallLength;
                    p.dstTotalLength = controller.dstLengths.tallLength;
                }
            }
        }

        return Unit.INSTANCE;
    }
}
