/*
 * Describes a closed mask outline whose points are given in percent of a scaleX by scaleY size,
 * serialised with Gson under short keys. The constructor keeps a copy of the point list and
 * computes bounds in the raw percentage space. It then builds a Polygon in absolute units, rounds
 * its corners using offsetX and offsetY, and sets modified when that polygon is not a rectangle.
 * clone rebuilds all derived state through the same constructor.
 */
package app.model2;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.geom.Polygon;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class MaskShape {
    @SerializedName("VP_1")
    private RectF bounds;
    @SerializedName("VP_7")
    private List<PointF> controlPoints;
    @SerializedName("VP_6")
    private boolean modified;
    public final transient Polygon path;
    @SerializedName("VP_8")
    private List<PointF> points2;
    @SerializedName("VP_2")
    private float scaleX;
    @SerializedName("VP_3")
    private float scaleY;
    @SerializedName("VP_4")
    private float offsetX;
    @SerializedName("VP_5")
    private float offsetY;

    /**
     * n is the vertical scale. scaleX and n turn the percentage points into absolute units.
     */
    public MaskShape(final List<PointF> list, final float scaleX, final float n, final float offsetX, final float offsetY) {
        this.controlPoints = new ArrayList<PointF>();
        this.points2 = new ArrayList<PointF>();
        this.points2.clear();
        this.points2.addAll(list);
        this.scaleX = scaleX;
        this.scaleY = n;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        final Path ph = new Path();
        final RectF bounds = new RectF();
        PointF pointF;
        for (int i = 0; i < this.points2.size(); ++i) {
            pointF = this.points2.get(i);
            if (i == 0) {
                ph.moveTo(pointF.x, pointF.y);
            }
            else {
                ph.lineTo(pointF.x, pointF.y);
            }
        }
        ph.close();
        // The bounds come from the unscaled points, so points spanning 10 to 90 give a bounds
        // width of 80 whatever scaleX is.
        ph.computeBounds(bounds, true);
        this.bounds = bounds;
        final float scaleX2 = this.scaleX;
        final float scaleY = this.scaleY;
        final float offsetX2 = this.offsetX;
        final float offsetY2 = this.offsetY;
        final Polygon polygon = new Polygon();
        polygon.center = new PointF();
        polygon.sides = new ArrayList<>();
        polygon.points = new ArrayList<>();
        polygon.closed = false;
        polygon.maxWidth = scaleX2;
        polygon.maxHeight = scaleY;
        // Points are stored as percentages of the size
        for (int j = 0; j < this.points2.size(); ++j) {
            final PointF pointF2 = this.points2.get(j);
            final PointF point = new PointF(pointF2.x * scaleX2 / 100.0f, pointF2.y * scaleY / 100.0f);
            polygon.addPoint(point);
        }
        polygon.close();
        // The first roundCorners argument is offsetX percent of the smaller scale. For example,
        // scaleX 400, scaleY 300 and offsetX 10 give min(40, 30) = 30.
        final float min = Math.min(scaleX2 * offsetX2 / 100.0f, offsetX2 * scaleY / 100.0f);
        final RectF rectF = new RectF();
        polygon.computeBounds(rectF, true);
        final float width = rectF.width();
        final float height = rectF.height();
        // The second argument is offsetY times half the smaller side of the polygon bounds. For
        // example, bounds of 200x120 and offsetY 0.5 give 30.
        polygon.roundCorners(min, Math.min(width, height) * offsetY2 / 2.0f);
        this.path = polygon;
        // modified is derived from the geometry, not from any record of edits.
        this.modified = !this.path.isRectangle();
    }

    public final List<PointF> getPoints() {
        return this.points2;
    }

    @Override
    public final Object clone() {
        // The list is copied, but the PointF objects inside it are shared with the original.
        return new MaskShape(new ArrayList<PointF>(this.points2), this.scaleX, this.scaleY, this.offsetX, this.offsetY);
    }
}
