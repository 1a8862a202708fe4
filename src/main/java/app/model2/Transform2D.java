/*
 * Holds a 2D translation and uniform scale that can be serialised, cloned and tested for being the
 * identity.
 */
package app.model2;

import java.io.Serializable;

public final class Transform2D implements Serializable, Cloneable {
    public float tx;
    public float ty;
    public float scale;

    public Transform2D() {
        this(0.0f, 0.0f, 1.0f, 0);
    }

    /**
     * The fourth argument is not stored. The no-arg constructor gives translation 0 and scale 1.
     */
    public Transform2D(final float tx, final float ty, final float scale, final int ignored) {
        this.tx = tx;
        this.ty = ty;
        this.scale = scale;
    }

   public final boolean isIdentity() {
      // Each component passes within 0.005, so scale 1.004 with zero translation counts as
      // identity and 1.006 does not.
      return Math.abs(this.tx) < 0.005F && Math.abs(this.ty) < 0.005F && Math.abs(this.scale - 1.0) < 0.005F;
   }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        try {
            // A shallow copy is enough because every field is a primitive.
            return (Transform2D) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("mTx  ");
        sb.append(this.tx);
        sb.append("  y  ");
        sb.append(this.ty);
        sb.append("  scale  ");
        sb.append(this.scale);
        return sb.toString();
    }
}
