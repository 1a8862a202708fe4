/*
 * Extends BaseProperty with a center point, a feather amount and a second flag, and includes these
 * in cloning and comparison.
 */
package app.adjust2;

import android.graphics.PointF;

public final class SelectiveMask extends BaseProperty {
    public PointF center;
    public boolean flipped2;
    public float feather;

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof SelectiveMask) && sameAs((SelectiveMask) obj);
    }

    /**
     * Base fields are copied through copyFrom. The center is written into the new mask's own
     * PointF, so the two masks never share a point.
     */
    @Override
    public final SelectiveMask clone() throws CloneNotSupportedException {
        SelectiveMask selectiveMask = new SelectiveMask();
        selectiveMask.copyFrom(this);
        selectiveMask.flipped2 = this.flipped2;
        PointF pointF = selectiveMask.center;
        PointF pointF2 = this.center;
        pointF.set(pointF2.x, pointF2.y);
        selectiveMask.feather = this.feather;
        return selectiveMask;
    }

    /**
     * On top of what isEqualTo checks, center and feather must match exactly, with no tolerance.
     */
    public final boolean sameAs(SelectiveMask selectiveMask) {
        return isEqualTo(selectiveMask) && this.flipped2 == selectiveMask.flipped2 && this.center.equals(selectiveMask.center) && this.feather == selectiveMask.feather;
    }

    public SelectiveMask() {
        this.center = new PointF();
    }

    public SelectiveMask(long id) {
        super(id);
    }
}
