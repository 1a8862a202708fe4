/*
 * Geometry for the expand (canvas extend) preview. Two rects are derived per expand mode: the
 * preview rect, which places the image by fitting the target ratio and then the image ratio inside
 * originalPreviewRect and applying matrixProperty's scale and translation; and the expand rect,
 * which is the target frame. Both are cached in rectCache, where an empty rect means not yet
 * computed. applyRectTransform moves every cached rect when the view frame changes, and reset
 * clears the cache so the rects are recomputed on the next read.
 */
package app.edit;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.base.CopyableBase;

import cache.RectCache;

import com.alnolix.midaza.utils.CommonUtils;

import geometry.GeometryUtils;

import java.util.Collection;
import java.util.HashMap;

public final class PreviewMatrixProperty extends CopyableBase {
    public RectF originalPreviewRect = new RectF();
    public RectCache rectCache = new RectCache();
    public RectF expandRect = new RectF();
    public MatrixProperty matrixProperty = new MatrixProperty();
    public float originalImageRatio = 1;
    public float expandTargetRatio = -1;
    public int expandMode = -1;
    public boolean needsRecalc = true;
    /** The expanded frame is shown; false while the original is compared (press and hold). */
    public transient boolean showExpand = true;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public PreviewMatrixProperty copy() {
        try {
            // cached rects are dropped before copying; the copy gets its own rects and matrix
            this.rectCache.clear();
            PreviewMatrixProperty copy = (PreviewMatrixProperty) super.copy();
            copy.originalPreviewRect = new RectF(this.originalPreviewRect);
            copy.rectCache = new RectCache();
            copy.expandRect = new RectF(this.expandRect);
            copy.matrixProperty = (MatrixProperty) this.matrixProperty.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public RectF getPreviewRect() {
        // The cache hands back a rect that is filled in place; if it is empty it is computed once
        // here and then reused until the cache is cleared.
        RectF rectF = this.rectCache.getStart(this.expandMode);
        if (rectF.isEmpty()) {
            RectF rectF2 = new RectF();
            Matrix matrix = new Matrix();
            RectF rectF3 = this.originalPreviewRect;
            RectF fitInside = CommonUtils.fitInside(CommonUtils.fitInside(rectF3, this.expandTargetRatio), this.originalImageRatio);
            // The scale pivots on the centre of originalPreviewRect, and the translation is
            // applied after the scale, so it is not scaled itself.
            matrix.postScale(this.matrixProperty.getScale(), this.matrixProperty.getScale(), rectF3.centerX(), rectF3.centerY());
            matrix.postTranslate(this.matrixProperty.getTranslateX(), this.matrixProperty.getTranslateY());
            matrix.mapRect(rectF2, fitInside);
            rectF.set(rectF2);
        }
        return rectF;
    }

    public RectF getExpandRect() {
        RectF rectF = this.rectCache.getEnd(this.expandMode);
        if (rectF.isEmpty()) {
            // In mode 1 the expand rect equals the preview rect; in every other mode it is the
            // target ratio fitted inside originalPreviewRect.
            rectF.set(this.expandMode == 1 ? getPreviewRect() : CommonUtils.fitInside(this.originalPreviewRect, this.expandTargetRatio));
        }
        return rectF;
    }

    /**
     * Unchanged when both reads return the same object or all four edges lie within 0.015 of each
     * other.
     */
    public boolean isChanged() {
        RectF previewRect = getPreviewRect();
        RectF expandRect = getExpandRect();
        return !(previewRect == expandRect || GeometryUtils.isApproxEqual(previewRect.left, expandRect.left, 0.015f) && GeometryUtils.isApproxEqual(previewRect.top, expandRect.top, 0.015f) && GeometryUtils.isApproxEqual(previewRect.right, expandRect.right, 0.015f) && GeometryUtils.isApproxEqual(previewRect.bottom, expandRect.bottom, 0.015f));
    }

    /**
     * Keeps cached rects consistent when the view frame moves or resizes. FILL scales x and y
     * separately: mapping from (0,0,100,100) to (0,0,200,100) turns (10,10,20,20) into
     * (20,10,40,20). Empty rects are skipped so they still read as not computed. A null or empty
     * fromRect, or an empty toRect, leaves everything unchanged.
     */
    public void applyRectTransform(RectF fromRect, RectF toRect) {
        if (fromRect == null || fromRect.isEmpty() || toRect.isEmpty()) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(fromRect, toRect, Matrix.ScaleToFit.FILL);
        RectCache cache = this.rectCache;
        for (RectF rectF : cache.previewRects.values()) {
            if (!rectF.isEmpty()) {
                matrix.mapRect(rectF);
            }
        }
        for (RectF rectF2 : cache.expandRects.values()) {
            if (!rectF2.isEmpty()) {
                matrix.mapRect(rectF2);
            }
        }
        RectF rectF3 = this.expandRect;
        if (!rectF3.isEmpty()) {
            matrix.mapRect(rectF3);
        }
        this.originalPreviewRect.set(toRect);
    }

    /**
     * originalImageRatio and showExpand are not reset here.
     */
    public void reset() {
        this.originalPreviewRect.setEmpty();
        this.expandRect.setEmpty();
        this.rectCache.clear();
        this.matrixProperty.reset();
        this.expandTargetRatio = -1;
        this.needsRecalc = true;
        this.expandMode = -1;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("mOriginalPreviewRect = ");
        builder.append(this.originalPreviewRect);
        builder.append("\nmOriginalImageRatio = ");
        builder.append(this.originalImageRatio);
        builder.append("\nmExpandTargetRatio = ");
        builder.append(this.expandTargetRatio);
        builder.append("\nmExpandMode = ");
        builder.append(this.expandMode);
        builder.append("\nmMatrixProperty = ");
        builder.append(this.matrixProperty);
        return builder.toString();
    }
}
