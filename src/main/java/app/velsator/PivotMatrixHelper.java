/*
 * Builds Matrix scale transforms between sourceSize and targetSize, each scaled about one of nine
 * anchor points on the source rectangle. stretchMatrix, fitInsideMatrix and centerCropMatrix each
 * work out x and y factors and hand them to pivotScaleMatrix. pivotScaleMatrix picks the pivot
 * from the AnchorPosition ordinal and builds the matrix through scaleMatrix. Both size fields must
 * be set before any instance method runs.
 */
package app.velsator;

import android.graphics.Matrix;

import scaling.AnchorPosition;
import app.geom.IntSize;

public final class PivotMatrixHelper {

    public IntSize sourceSize;
    public IntSize targetSize;

    /**
     * setScale with a pivot scales about (pointX, pointY), so that point stays fixed; each call
     * returns a new Matrix.
     */
    public static Matrix scaleMatrix(float scaleX, float scaleY, float pointX, float pointY) {
        Matrix startMatrix = new Matrix();
        startMatrix.setScale(scaleX, scaleY, pointX, pointY);
        return startMatrix;
    }

    public final Matrix stretchMatrix(AnchorPosition pivotPoint) {
        // The float cast prevents integer division. A zero source width or height gives infinite
        // or NaN factors rather than an exception.
        float scaleX = (float) targetSize.width / sourceSize.width;
        float scaleY = (float) targetSize.height / sourceSize.height;
        return pivotScaleMatrix(scaleX, scaleY, pivotPoint);
    }

    /**
     * 把图片完整的显示在 targetSize 中
     *
     * @param pivotPoint 支点
     */
    public final Matrix fitInsideMatrix(AnchorPosition pivotPoint) {
        float scaleX = (float) sourceSize.width / targetSize.width;
        float scaleY = (float) sourceSize.height / targetSize.height;
        // The axis whose ratio is the minimum gets factor 1 and the other gets at most 1. Example:
        // a 200x100 source with a 100x100 target gives ratios 2 and 1, min 1, so the factors are
        // 0.5 and 1.
        float scale = Math.min(scaleX, scaleY);

        float startScaleX = scale / scaleX;
        float startScaleY = scale / scaleY;
        return pivotScaleMatrix(startScaleX, startScaleY, pivotPoint);
    }

    /**
     * 把图片铺满编辑区域，可能有部分图片超出编辑区域
     *
     * @param pivotPoint 支点
     */
    public final Matrix centerCropMatrix(AnchorPosition pivotPoint) {
        float scaleX = (float) sourceSize.width / targetSize.width;
        float scaleY = (float) sourceSize.height / targetSize.height;
        // The axis whose ratio is the maximum gets factor 1 and the other gets at least 1.
        // Example: a 200x100 source with a 100x100 target gives ratios 2 and 1, max 2, so the
        // factors are 1 and 2.
        float scale = Math.max(scaleX, scaleY);

        float startScaleX = scale / scaleX;
        float startScaleY = scale / scaleY;
        return pivotScaleMatrix(startScaleX, startScaleY, pivotPoint);
    }

    public final Matrix pivotScaleMatrix(float scaleX, float scaleY, AnchorPosition pivotPoint) {
        // Pivot coordinates come from sourceSize, not targetSize, so the anchor always lies on the
        // source rectangle.
        int h = sourceSize.height;
        int w = sourceSize.width;
        // Pivot positions in declaration order: left, center and right columns, each top, center, bottom
        switch (pivotPoint.ordinal()) {
            case 0: {
                return scaleMatrix(scaleX, scaleY, 0.0f, 0.0f);
            }
            case 1: {
                return scaleMatrix(scaleX, scaleY, 0.0f, h / 2.0f);
            }
            case 2: {
                return scaleMatrix(scaleX, scaleY, 0.0f, h);
            }
            case 3: {
                return scaleMatrix(scaleX, scaleY, w / 2.0f, 0.0f);
            }
            case 4: {
                return scaleMatrix(scaleX, scaleY, w / 2.0f, h / 2.0f);
            }
            case 5: {
                return scaleMatrix(scaleX, scaleY, w / 2.0f, h);
            }
            case 6: {
                return scaleMatrix(scaleX, scaleY, w, 0f);
            }
            case 7: {
                return scaleMatrix(scaleX, scaleY, w, h / 2.0f);
            }
            case 8: {
                return scaleMatrix(scaleX, scaleY, w, h);
            }
            default:
                // Reached for any ordinal above 8; a null pivotPoint fails earlier with a
                // NullPointerException on ordinal().
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
    }
}
