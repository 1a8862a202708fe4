/*
 * Base of the body edit properties: a shared intensity and an origin test with 0.005 tolerance.
 */
package app.body;

import android.graphics.PointF;

import app.base.CopyableBase;

public abstract class ShapeProperty extends CopyableBase {
  public float intensity;

  public static boolean isNearZero(PointF pointF) {
    return Math.abs(pointF.x) < 0.005f && Math.abs(pointF.y) < 0.005f;
  }
}
