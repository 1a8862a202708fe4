package app.body;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.taltenia.libshottools.entity.Segment;

public final class BodySegmentInfo {
  public int index = -1;

  public Segment[] segments;
  public PointF[] points2D;
  public PointF[] points2DCopy;
  public PointF3D[] points3D;
  public PointF3D[] points3DCopy;

  public final RectF bounds = new RectF();
  public final RectF boundsCopy = new RectF();

  public boolean valid2D = false;
  public boolean valid3D = false;
  public boolean selected = false;
  public boolean hidden = false;

  public float startAngle = 0.0f;
  public float sweepAngle = 0.0f;

  public float radius = 0.0f;
  public float scaleX = 0.0f;
  public float scaleY = 0.0f;

  public PointF centerPoint = new PointF();
  public PointF startPoint = new PointF();
  public PointF anchorPoint = new PointF();

  /** Breast bulge of the automatic body pass (BodyAutoAdjustFilter): centres in 0..1 texture units, radii relative to the width. */
  public boolean breastEnabled = false;
  public float breastStrength = 0.0f;
  public PointF breastLeftPoint = new PointF();
  public PointF breastRightPoint = new PointF();
  public float breastRadiusX = 0.0f;
  public float breastRadiusY = 0.0f;

  /** Which detections the info was built from (AllaRenFilter.applyAutoAdjust). */
  public boolean hasBody = false;
  public boolean hasFace = false;

  /** Waist and lower-body circles (centre and radius around the anchor points 67 and 72) and the hip circle (mid point of 17 and 45), normalised to the bounds when valid. */
  public PointF waistCenter;
  public PointF lowerCenter;
  public float waistRadius = 0.0f;
  public float lowerRadius = 0.0f;
  public boolean waistValid = false;
  public PointF hipCenter;
  public float hipRadius = 0.0f;
  public boolean hipValid = false;

  /** Belly pinch of the automatic body pass. */
  public boolean pinchEnabled = false;
  public float pinchStrength = 0.0f;
  public PointF pinchCenter = new PointF();
  public float pinchRadius = 0.0f;

  /**
   * Needs at least one segment, a non-negative index and at least one of the 2D or 3D flags set.
   */
  public boolean isValid() {
    return this.segments != null && this.segments.length > 0 && this.index >= 0 && (this.valid3D || this.valid2D);
  }

  /**
   * The three points become null rather than zeroed and must be reassigned before reuse.
   * Selection, visibility, angles, radius and scales are kept.
   */
  public void reset() {
    this.index = -1;
    this.points3D = null;
    this.points3DCopy = null;
    this.points2D = null;
    this.points2DCopy = null;
    this.bounds.setEmpty();
    this.boundsCopy.setEmpty();
    this.valid2D = false;
    this.valid3D = false;
    this.segments = null;
    this.centerPoint = null;
    this.startPoint = null;
    this.anchorPoint = null;
  }
}
