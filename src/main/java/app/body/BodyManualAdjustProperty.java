/*
 * Holds one manual body edit whose kind is chosen by adjustType, with one sub-property object per
 * kind: 1 tall, 2 slim, 3 head, 4 breasts, 5 waist, 6 hip, as read from setAdjustType and the is…
 * checks. setAdjustType clears the sub-property of the kind being left, and each is… method
 * reports whether the active kind holds a usable edit. copy() and copyFrom() move the same fields,
 * the first into newly made sub-objects and the second into the existing ones.
 */
package app.body;

import app.base.CopyableBase;

public final class BodyManualAdjustProperty extends CopyableBase {
  /**
   * 0 selects no kind; setAdjustType resets nothing when leaving 0 or any code outside 1 to 6.
   */
  public int adjustType = 0;

  public TallProperty tallProperty = new TallProperty();
  public SlimProperty slimProperty = new SlimProperty();
  public HeadProperty headProperty = new HeadProperty();
  public WaistProperty waistProperty = new WaistProperty();
  public HipProperty hipProperty = new HipProperty();
  public BreastsProperty breastsProperty = new BreastsProperty();

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates to copy() so both cloning paths produce the same independent copy.
    return copy();
  }

  @Override
  public BodyManualAdjustProperty copy() throws CloneNotSupportedException {
    // After super.copy(), every sub-property reference is replaced by a new object filled field by
    // field, so edits to the copy's sub-properties never reach this instance. intensity is not
    // carried over for tall and slim, whose equals() ignores it.
    BodyManualAdjustProperty manualAdjustProperty = (BodyManualAdjustProperty) super.copy();
    manualAdjustProperty.adjustType = this.adjustType;
    TallProperty tallCopy = new TallProperty();
    tallCopy.copyFrom(this.tallProperty);
    manualAdjustProperty.tallProperty = tallCopy;
    SlimProperty slimCopy = new SlimProperty();
    slimCopy.srcStartRatio = this.slimProperty.srcStartRatio;
    slimCopy.srcEndRatio = this.slimProperty.srcEndRatio;
    slimCopy.prevTotalLength = this.slimProperty.prevTotalLength;
    slimCopy.dstTotalLength = this.slimProperty.dstTotalLength;
    manualAdjustProperty.slimProperty = slimCopy;
    HeadProperty headCopy = new HeadProperty();
    headCopy.intensity = this.headProperty.intensity;
    headCopy.centerPoint.set(this.headProperty.centerPoint);
    headCopy.radius = this.headProperty.radius;
    manualAdjustProperty.headProperty = headCopy;
    WaistProperty waistCopy = new WaistProperty();
    waistCopy.intensity = this.waistProperty.intensity;
    waistCopy.centerPoint.set(this.waistProperty.centerPoint);
    waistCopy.scopeRect.set(this.waistProperty.scopeRect);
    waistCopy.rotateRadian = this.waistProperty.rotateRadian;
    manualAdjustProperty.waistProperty = waistCopy;
    HipProperty hipCopy = new HipProperty();
    hipCopy.intensity = this.hipProperty.intensity;
    // Goes through setShapeType, whereas copyFrom assigns shapeType directly.
    hipCopy.setShapeType(this.hipProperty.shapeType);
    hipCopy.centerPoint.set(this.hipProperty.centerPoint);
    hipCopy.scopeRect.set(this.hipProperty.scopeRect);
    hipCopy.startRadian = this.hipProperty.startRadian;
    hipCopy.endRadian = this.hipProperty.endRadian;
    manualAdjustProperty.hipProperty = hipCopy;
    BreastsProperty breastsCopy = new BreastsProperty();
    breastsCopy.intensity = this.breastsProperty.intensity;
    breastsCopy.leftCenterPoint.set(this.breastsProperty.leftCenterPoint);
    breastsCopy.rightCenterPoint.set(this.breastsProperty.rightCenterPoint);
    breastsCopy.leftRadius = this.breastsProperty.leftRadius;
    breastsCopy.rightRadius = this.breastsProperty.rightRadius;
    manualAdjustProperty.breastsProperty = breastsCopy;
    return manualAdjustProperty;
  }

  public boolean equals(Object obj) {
    // Requires the exact class and delegates to each sub-property's equals, which compares floats
    // exactly rather than with the 0.005 tolerance used by the is… checks.
    return obj != null &&
        BodyManualAdjustProperty.class == obj.getClass() &&
        this.adjustType == ((BodyManualAdjustProperty) obj).adjustType &&
        this.tallProperty.equals(((BodyManualAdjustProperty) obj).tallProperty) &&
        this.slimProperty.equals(((BodyManualAdjustProperty) obj).slimProperty) &&
        this.headProperty.equals(((BodyManualAdjustProperty) obj).headProperty) &&
        this.waistProperty.equals(((BodyManualAdjustProperty) obj).waistProperty) &&
        this.hipProperty.equals(((BodyManualAdjustProperty) obj).hipProperty) &&
        this.breastsProperty.equals(((BodyManualAdjustProperty) obj).breastsProperty);
  }

  public void copyFrom(BodyManualAdjustProperty manualAdjustProperty) {
    // Writes into the existing sub-objects instead of replacing them, so anything holding a
    // reference to, say, this.headProperty sees the new values; a null argument fails on this
    // first dereference.
    this.adjustType = manualAdjustProperty.adjustType;
    this.tallProperty.copyFrom(manualAdjustProperty.tallProperty);
    SlimProperty slimProperty = manualAdjustProperty.slimProperty;
    this.slimProperty.srcStartRatio = slimProperty.srcStartRatio;
    this.slimProperty.srcEndRatio = slimProperty.srcEndRatio;
    this.slimProperty.prevTotalLength = slimProperty.prevTotalLength;
    this.slimProperty.dstTotalLength = slimProperty.dstTotalLength;
    HeadProperty headProperty = manualAdjustProperty.headProperty;
    this.headProperty.intensity = headProperty.intensity;
    this.headProperty.centerPoint.set(headProperty.centerPoint);
    this.headProperty.radius = headProperty.radius;
    WaistProperty waistProperty = manualAdjustProperty.waistProperty;
    this.waistProperty.intensity = waistProperty.intensity;
    this.waistProperty.centerPoint.set(waistProperty.centerPoint);
    this.waistProperty.scopeRect.set(waistProperty.scopeRect);
    this.waistProperty.rotateRadian = waistProperty.rotateRadian;
    HipProperty hipProperty = manualAdjustProperty.hipProperty;
    this.hipProperty.intensity = hipProperty.intensity;
    this.hipProperty.shapeType = hipProperty.shapeType;
    this.hipProperty.centerPoint.set(hipProperty.centerPoint);
    this.hipProperty.scopeRect.set(hipProperty.scopeRect);
    this.hipProperty.startRadian = hipProperty.startRadian;
    this.hipProperty.endRadian = hipProperty.endRadian;
    BreastsProperty breastsProperty = manualAdjustProperty.breastsProperty;
    this.breastsProperty.intensity = breastsProperty.intensity;
    this.breastsProperty.leftCenterPoint.set(breastsProperty.leftCenterPoint);
    this.breastsProperty.rightCenterPoint.set(breastsProperty.rightCenterPoint);
    this.breastsProperty.leftRadius = breastsProperty.leftRadius;
    this.breastsProperty.rightRadius = breastsProperty.rightRadius;
  }

  public boolean isBreastsAdjusted() {
    int adjustType = this.adjustType;
    BreastsProperty breastsProperty = this.breastsProperty;
    // Needs type 4, both centres away from the origin and both radii above 0.005 in magnitude; a
    // centre of (0.003, 0.4) already counts as away because isNearZero requires both coordinates
    // under 0.005.
    return adjustType == 4 &&
        !ShapeProperty.isNearZero(breastsProperty.leftCenterPoint) &&
        !ShapeProperty.isNearZero(breastsProperty.rightCenterPoint) &&
        Math.abs(breastsProperty.leftRadius) > 0.005f &&
        Math.abs(breastsProperty.rightRadius) > 0.005f;
  }

  public boolean isHeadAdjusted() {
    int adjustType = this.adjustType;
    HeadProperty headProperty = this.headProperty;
    // Needs type 3, a centre away from the origin and a radius above 0.005 in magnitude; intensity
    // is not checked.
    return adjustType == 3 &&
        !ShapeProperty.isNearZero(headProperty.centerPoint) &&
        Math.abs(headProperty.radius) > 0.005f;
  }

  public boolean isHipRadial() {
    int adjustType = this.adjustType;
    HipProperty hipProperty = this.hipProperty;
    // Needs type 6, the radial shape and an intensity above 0.005 in magnitude; isHipRectangular
    // is the same test for the rectangular shape, so at most one of the two is true.
    return adjustType == 6 &&
        hipProperty.shapeType == HipProperty.HipShapeType.RADIAL &&
        Math.abs(hipProperty.intensity) > 0.005f;
  }

  public boolean isHipRectangular() {
    int adjustType = this.adjustType;
    HipProperty hipProperty = this.hipProperty;
    return adjustType == 6 &&
        hipProperty.shapeType == HipProperty.HipShapeType.RECTANGULAR &&
        Math.abs(hipProperty.intensity) > 0.005f;
  }

  public boolean isSlimAdjusted() {
    int adjustType = this.adjustType;
    SlimProperty slimProperty = this.slimProperty;
    // Both the ratio span and the length change must exceed 0.005: start 0.2, end 0.6, previous
    // length 100 and target 120 give true, while a target of 100 gives false.
    return adjustType == 2 &&
        Math.abs(slimProperty.srcStartRatio - slimProperty.srcEndRatio) > 0.005f &&
        Math.abs(slimProperty.prevTotalLength - slimProperty.dstTotalLength) > 0.005f;
  }

  public void setAdjustType(int adjustType) {
    // Setting the current type again keeps its edits untouched.
    if (this.adjustType == adjustType) {
      return;
    }
    // Reset the properties of the type being left
    switch (this.adjustType) {
      // The reset values mirror each sub-property's constructor defaults: intensity 1.0 for head
      // and breasts, 0.0 for waist and hip, while tall and slim keep their intensity.
      case 1:
        TallProperty tallProperty = this.tallProperty;
        tallProperty.srcStartRatio = 0.0f;
        tallProperty.srcEndRatio = 0.0f;
        tallProperty.prevTotalLength = 0.0f;
        tallProperty.dstTotalLength = 0.0f;
        break;
      case 2:
        SlimProperty slimProperty = this.slimProperty;
        slimProperty.srcStartRatio = 0.0f;
        slimProperty.srcEndRatio = 0.0f;
        slimProperty.prevTotalLength = 0.0f;
        slimProperty.dstTotalLength = 0.0f;
        break;
      case 3:
        HeadProperty headProperty = this.headProperty;
        headProperty.intensity = 1.0f;
        headProperty.centerPoint.set(0.0f, 0.0f);
        headProperty.radius = 0.0f;
        break;
      case 4:
        BreastsProperty breastsProperty = this.breastsProperty;
        breastsProperty.intensity = 1.0f;
        breastsProperty.leftCenterPoint.set(0.0f, 0.0f);
        breastsProperty.rightCenterPoint.set(0.0f, 0.0f);
        breastsProperty.leftRadius = 0.0f;
        breastsProperty.rightRadius = 0.0f;
        break;
      case 5:
        WaistProperty waistProperty = this.waistProperty;
        waistProperty.intensity = 0.0f;
        waistProperty.centerPoint.set(0.0f, 0.0f);
        waistProperty.scopeRect.setEmpty();
        waistProperty.rotateRadian = 0.0f;
        break;
      case 6:
        HipProperty hipProperty = this.hipProperty;
        hipProperty.intensity = 0.0f;
        // A reset hip falls back to the rectangular shape, so isHipRadial stays false after
        // returning to type 6 until shapeType is set again.
        hipProperty.shapeType = HipProperty.HipShapeType.RECTANGULAR;
        hipProperty.centerPoint.set(0.0f, 0.0f);
        hipProperty.scopeRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        hipProperty.startRadian = 0.0f;
        hipProperty.endRadian = 0.0f;
        break;
    }
    // Assigned only after the reset so the switch sees the old type; switching 3 to 6, for
    // example, clears the head centre and radius before hip becomes active.
    this.adjustType = adjustType;
  }

  public String toString() {
    return "BodyManualAdjustProperty{" +
        "mBodyAdjustType=" +
        this.adjustType +
        ", mTallProperty=" +
        this.tallProperty +
        ", mSlimProperty=" +
        this.slimProperty +
        ", mHeadProperty=" +
        this.headProperty +
        ", mWaistProperty=" +
        this.waistProperty +
        ", mHipProperty=" +
        this.hipProperty +
        ", mBreastsProperty=" +
        this.breastsProperty +
        '}';
  }
}
