/*
 * Flattens texture layers into a jagged array of their mask path points, one row per layer. Null
 * layers and layers without pathData are skipped, so rows need not line up with layer indexes:
 * layers [A with 3 points, null, B without a path] give a single row of 3 points.
 */
package app.model2;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class PointArrays {
    public static PointF[][] toPointArrays(List<TextureLayer> layers) {
        List<PointF[]> pointsArray = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            TextureLayer layer = layers.get(i);
            if (layer == null) continue;
            MaskShape pathData = layer.pathData;
            if (pathData == null) continue;
            List<PointF> points = pathData.getPoints();
            PointF[] pointsData = new PointF[points.size()];
            pointsArray.add(points.toArray(pointsData));
        }
        PointF[][] pointsArrayData = new PointF[pointsArray.size()][];
        return pointsArray.toArray(pointsArrayData);
    }
}
