/*
 * Holds one body detection result: a detect id, its key points, a bounding rectangle and a float
 * array, defaulting to -1, a one-slot point array, an empty rectangle and [-1.0]. clone() gives
 * the copy its own arrays and rectangle, while equals() looks only at the id and the rectangle.
 */
package app.body;

import android.graphics.PointF;
import android.graphics.RectF;

public final class AllaRenProperty implements Cloneable {
  public int detectId = -1;

  public PointF[] points = new PointF[1];

  public RectF bodyRect = new RectF();

  public float[] values = new float[]{-1.0f};

  public Object clone() throws CloneNotSupportedException {
    AllaRenProperty copy = (AllaRenProperty) super.clone();
    PointF[] copyPoints = copy.points;
    // super.clone() leaves copy.points pointing at this.points, so a new array is allocated here;
    // arraycopy then copies the PointF references, so the PointF objects stay shared with the
    // original.
    if (copyPoints == null || copyPoints == this.points || copyPoints.length != this.points.length) {
      copy.points = new PointF[this.points.length];
    }
    PointF[] sourcePoints = this.points;
    System.arraycopy(sourcePoints, 0, copy.points, 0, sourcePoints.length);
    copy.bodyRect = new RectF(this.bodyRect);
    float[] copyValues = copy.values;
    if (copyValues == null || copyValues == this.values || copyValues.length != this.values.length) {
      copy.values = new float[this.values.length];
    }
    float[] sourceValues = this.values;
    System.arraycopy(sourceValues, 0, copy.values, 0, sourceValues.length);
    return copy;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof AllaRenProperty)) {
      return false;
    }
    AllaRenProperty other = (AllaRenProperty) obj;
    return this.detectId == other.detectId && this.bodyRect.equals(other.bodyRect);
  }

  public String toString() {
    return "AllaRenProperty{" +
        "mBodyD=" +
        this.detectId +
        ", mBodyRectF=" +
        this.bodyRect +
        '}';
  }
}
