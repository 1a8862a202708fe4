/*
 * Describes a waist edit by centre, scope rectangle and rotation in radians, with intensity
 * starting at 0.0.
 */
package app.body;

import android.graphics.PointF;
import android.graphics.RectF;

public final class WaistProperty extends ShapeProperty {
  public final PointF centerPoint = new PointF();
  public final RectF scopeRect = new RectF();

  /**
   * Reset to 0 by BodyManualAdjustProperty.setAdjustType when the waist type is left.
   */
  public float rotateRadian;

  public WaistProperty() {
    this.intensity = 0.0f;
  }

  public boolean equals(Object obj) {
    // Exact class and exact comparison of intensity, centre, all four rectangle edges and
    // rotation.
    return obj != null &&
        WaistProperty.class == obj.getClass() &&
        this.intensity == ((WaistProperty) obj).intensity &&
        this.centerPoint.equals(((WaistProperty) obj).centerPoint) &&
        this.scopeRect.equals(((WaistProperty) obj).scopeRect) &&
        this.rotateRadian == ((WaistProperty) obj).rotateRadian;
  }

  public String toString() {
    return "WaistProperty{" +
        "mCenterPoint=" + this.centerPoint +
        ", mScopeRect=" + this.scopeRect +
        ", mRotateRadian=" + this.rotateRadian +
        ", mIntensity=" + this.intensity +
        '}';
  }
}
