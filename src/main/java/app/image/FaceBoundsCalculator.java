package app.image;

import android.graphics.RectF;

import app.geom.IntSize;

/**
 * Fit-centre geometry for the preview: the rectangle of a given aspect ratio (width / height)
 * centred inside a size, and the largest size of a ratio within limits. Callers name these two
 * calculations several ways; every name below is one of the two.
 */
public final class FaceBoundsCalculator {
    private FaceBoundsCalculator() {
    }

    /** The largest rectangle of this aspect ratio centred in size; empty for an empty size or a ratio <= 0. */
    public static RectF fitRect(IntSize size, float aspect) {
        if (size == null || size.width <= 0 || size.height <= 0 || !(aspect > 0f)) return new RectF();
        float width = size.width;
        float height = size.height;
        if (width / height > aspect) {
            width = height * aspect;
        } else {
            height = width / aspect;
        }
        float left = (size.width - width) / 2f;
        float top = (size.height - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /** The largest whole size of this aspect ratio that fits maxWidth x maxHeight. */
    public static IntSize calculateSize(float aspect, int maxWidth, int maxHeight) {
        if (!(aspect > 0f) || maxWidth <= 0 || maxHeight <= 0) return new IntSize(0, 0);
        if ((float) maxWidth / maxHeight > aspect) {
            return new IntSize(Math.round(maxHeight * aspect), maxHeight);
        }
        return new IntSize(maxWidth, Math.round(maxWidth / aspect));
    }

    public static RectF calculate(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static RectF calculateSafeArea(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static RectF calculateBounds(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static RectF calculateRect(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static RectF calculateDisplayRect(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static RectF compute(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static RectF computeBounds(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static RectF computeContentRect(IntSize size, float aspect) {
        return fitRect(size, aspect);
    }

    public static IntSize calculate(float aspect, int maxWidth, int maxHeight) {
        return calculateSize(aspect, maxWidth, maxHeight);
    }

    public static IntSize computeSize(float aspect, int maxWidth, int maxHeight) {
        return calculateSize(aspect, maxWidth, maxHeight);
    }

    public static IntSize computeWidth(float aspect, int maxWidth, int maxHeight) {
        return calculateSize(aspect, maxWidth, maxHeight);
    }
}
