/*
 * Mutable point with a position, a pressure, an enabled flag and an integer kind. copyFrom copies
 * all five fields and does nothing for null; reset zeroes the other four fields but keeps kind.
 */
package app.brush;

public final class ControlPoint {
   public boolean enabled;
   public int kind;
   public float pressure;
   public float x;
   public float y;

   public ControlPoint() {
      this.kind = 0;
   }

   public ControlPoint(int kind) {
      this.kind = kind;
   }

   public final void copyFrom(ControlPoint other) {
      if (other != null) {
         this.kind = other.kind;
         this.x = other.x;
         this.y = other.y;
         this.pressure = other.pressure;
         this.enabled = other.enabled;
      }
   }

   public final void reset() {
      this.x = 0.0F;
      this.y = 0.0F;
      this.pressure = 0.0F;
      this.enabled = false;
   }
}
