/*
 * Stores a height edit as a start and end ratio and the previous and target total lengths;
 * intensity is inherited but not compared, copied or printed.
 */
package app.body;

public final class TallProperty extends ShapeProperty {
  public float srcEndRatio;
  public float srcStartRatio;
  public float dstTotalLength;
  public float prevTotalLength;

  public boolean equals(Object obj) {
    return obj != null &&
        TallProperty.class == obj.getClass() &&
        this.srcStartRatio == ((TallProperty) obj).srcStartRatio &&
        this.srcEndRatio == ((TallProperty) obj).srcEndRatio &&
        this.prevTotalLength == ((TallProperty) obj).prevTotalLength &&
        this.dstTotalLength == ((TallProperty) obj).dstTotalLength;
  }

  public boolean isAdjusted() {
    // Both differences must exceed 0.005: ratios 0.3 and 0.7 with lengths 1000 and 1000 give false
    // because the length did not change.
    return Math.abs(this.srcStartRatio - this.srcEndRatio) > 0.005f &&
        Math.abs(this.prevTotalLength - this.dstTotalLength) > 0.005f;
  }

  public void copyFrom(TallProperty tallProperty) {
    // Copies only the four edit fields, leaving intensity as it was.
    this.srcStartRatio = tallProperty.srcStartRatio;
    this.srcEndRatio = tallProperty.srcEndRatio;
    this.prevTotalLength = tallProperty.prevTotalLength;
    this.dstTotalLength = tallProperty.dstTotalLength;
  }

  public String toString() {
    return "TallProperty{" +
        "srcStartRatio=" + this.srcStartRatio +
        ", srcEndRatio=" + this.srcEndRatio +
        ", prevTotalLength=" + this.prevTotalLength +
        ", dstTotalLength=" + this.dstTotalLength +
        '}';
  }
}
