/*
 * Describes a two-circle breast edit: a centre and a radius for each side plus the inherited
 * intensity, which starts at 1.0 while both centres and radii start at zero.
 */
package app.body;

import android.graphics.PointF;

public final class BreastsProperty extends ShapeProperty {
  public final PointF leftCenterPoint = new PointF();
  public final PointF rightCenterPoint = new PointF();

  public float leftRadius;
  public float rightRadius;

  public BreastsProperty() {
    this.intensity = 1.0f;
  }

  public boolean equals(Object obj) {
    // Requires the exact class and compares every float exactly, so 0.5 and 0.5001 differ even
    // though the checks in BodyManualAdjustProperty use a 0.005 tolerance.
    return obj != null &&
        BreastsProperty.class == obj.getClass() &&
        this.intensity == ((BreastsProperty) obj).intensity &&
        this.leftCenterPoint.equals(((BreastsProperty) obj).leftCenterPoint) &&
        this.rightCenterPoint.equals(((BreastsProperty) obj).rightCenterPoint) &&
        this.leftRadius == ((BreastsProperty) obj).leftRadius &&
        this.rightRadius == ((BreastsProperty) obj).rightRadius;
  }

  public String toString() {
    return "BreastsProperty{" +
        "mLeftCenterPoint=" + this.leftCenterPoint +
        ", mRightCenterPoint=" + this.rightCenterPoint +
        ", mLeftRadius=" + this.leftRadius +
        ", mRightRadius=" + this.rightRadius +
        ", mIntensity=" + this.intensity +
        '}';
  }
}
