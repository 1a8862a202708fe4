package org.renrerix.gl;

/**
 * A width x height pair in pixels.
 */
public class GLSize {
    public int width;
    public int height;

    public GLSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A square size (0 gives the empty size). */
    public static GLSize create(int size) {
        return new GLSize(size, size);
    }

    public static GLSize create(int width, int height) {
        return new GLSize(width, height);
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Both sides are positive. */
    public boolean isSize() {
        return width > 0 && height > 0;
    }

    /** The longer side. */
    public int maxSide() {
        return Math.max(width, height);
    }

    /** width / height, 0 for an empty height. */
    public float getRatioFloat() {
        return height == 0 ? 0f : width / (float) height;
    }

    /** The size seen after turning by [orientation]: a quarter turn swaps the sides. */
    public GLSize transforOrientation(GLImageOrientation orientation) {
        if (orientation != null && orientation.isTransposed()) {
            return new GLSize(height, width);
        }
        return new GLSize(width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GLSize)) return false;
        GLSize s = (GLSize) o;
        return s.width == width && s.height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
