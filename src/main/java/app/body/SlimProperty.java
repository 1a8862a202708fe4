/*
 * Stores a slimming edit as a source ratio range and a length pair; intensity stays at its
 * inherited 0.0 and is ignored by equals() and toString().
 */
package app.body;

public final class SlimProperty extends ShapeProperty {
  public float srcEndRatio;
  public float srcStartRatio;
  public float dstTotalLength;
  public float prevTotalLength;

  public boolean equals(Object obj) {
    // Exact class and exact float comparison of the four edit fields.
    return obj != null &&
        SlimProperty.class == obj.getClass() &&
        this.srcStartRatio == ((SlimProperty) obj).srcStartRatio &&
        this.srcEndRatio == ((SlimProperty) obj).srcEndRatio &&
        this.prevTotalLength == ((SlimProperty) obj).prevTotalLength &&
        this.dstTotalLength == ((SlimProperty) obj).dstTotalLength;
  }

  public String toString() {
    return "SlimProperty{" +
        "srcStartRatio=" + this.srcStartRatio +
        ", srcEndRatio=" + this.srcEndRatio +
        ", prevTotalLength=" + this.prevTotalLength +
        ", dstTotalLength=" + this.dstTotalLength +
        '}';
  }
}
