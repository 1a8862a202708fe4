/*
 * Holds the hip tool's settings on top of the intensity inherited from ShapeProperty: a shape
 * choice plus the geometry for both shapes. The rectangular fields and the radial fields are all
 * kept whichever shape is chosen. equals compares intensity and every geometry field, and toString
 * prints a subset of them for logging.
 */
package app.body;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The hip tool: a rectangular scope turned by rotateRadian, or a radial bulge of radius about
 * centerPoint, as shapeType says.
 */
public final class HipProperty extends ShapeProperty {
  public enum HipShapeType {
    RECTANGULAR,
    RADIAL
  }

  public HipShapeType shapeType = HipShapeType.RECTANGULAR;
  public final PointF centerPoint = new PointF();
  public final RectF scopeRect = new RectF();
  public float radius;
  public float rotateRadian;
  public float startRadian;
  public float endRadian;

  public void setShapeType(HipShapeType shapeType) {
    // A null argument falls back to RECTANGULAR, so this setter never stores null.
    this.shapeType = shapeType == null ? HipShapeType.RECTANGULAR : shapeType;
  }

  public boolean equals(Object obj) {
    // The exact class check means only HipProperty instances can match, and null or any other type
    // gives false.
    if (obj == null || HipProperty.class != obj.getClass()) {
      return false;
    }
    HipProperty other = (HipProperty) obj;
    // Floats are compared with ==, so a NaN field never matches, while 0.0 and -0.0 do.
    return this.intensity == other.intensity &&
        this.shapeType == other.shapeType &&
        this.centerPoint.equals(other.centerPoint) &&
        this.scopeRect.equals(other.scopeRect) &&
        this.radius == other.radius &&
        this.rotateRadian == other.rotateRadian &&
        this.startRadian == other.startRadian &&
        this.endRadian == other.endRadian;
  }

  public String toString() {
    return "HipProperty{" +
        "mShapeType=" + this.shapeType +
        ", mCenterPoint=" + this.centerPoint +
        ", mScopeRect=" + this.scopeRect +
        ", mRadius=" + this.radius +
        ", mRotateRadian=" + this.rotateRadian +
        ", mIntensity=" + this.intensity +
        '}';
  }
}
