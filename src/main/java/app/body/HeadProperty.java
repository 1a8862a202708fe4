/*
 * Describes a circular head edit by centre and radius, with intensity starting at 1.0; equals()
 * requires the exact class and matches every field exactly, without any tolerance.
 */
package app.body;

import android.graphics.PointF;

public final class HeadProperty extends ShapeProperty {
  public final PointF centerPoint = new PointF();

  public float radius;

  public HeadProperty() {
    this.intensity = 1.0f;
  }

  public boolean equals(Object obj) {
    return obj != null &&
        HeadProperty.class == obj.getClass() &&
        this.intensity == ((HeadProperty) obj).intensity &&
        this.centerPoint.equals(((HeadProperty) obj).centerPoint) &&
        this.radius == ((HeadProperty) obj).radius;
  }

  public String toString() {
    return "HeadProperty{" +
        "centerPoint=" + this.centerPoint +
        ", radius=" + this.radius +
        ", mIntensity=" + this.intensity +
        '}';
  }
}
