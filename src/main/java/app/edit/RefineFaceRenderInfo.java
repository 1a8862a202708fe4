/*
 * Describes one face-refinement result to draw: the face id, the part name, a four-int box, the
 * source and result patch file paths, plus alpha and progress. copy deep-copies the box so copies
 * never share it. isRenderable and isVisible decide whether the data can be drawn, and differsFrom
 * compares only the two paths.
 */
package app.edit;

import android.text.TextUtils;

import app.base.CopyableBase;

import java.util.Arrays;

public final class RefineFaceRenderInfo extends CopyableBase {
    public float alpha;
    public int faceId;
    public String part;
    public int[] bbox;
    public String sourcePatchPath;
    public String resultPatchPath;
    public float progress;

    /**
     * A new instance is not renderable: its id is -1, its paths are empty and its box is null.
     */
    public RefineFaceRenderInfo() {
        this.faceId = -1;
        this.part = "";
        this.bbox = null;
        this.sourcePatchPath = "";
        this.resultPatchPath = "";
        this.alpha = 0.7f;
        this.progress = 70.0f;
    }

    /**
     * Delegates to copy, so clone and copy return the same kind of deep copy.
     */
    @Override // app.base.CopyableBase
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Turns the checked CloneNotSupportedException into a RuntimeException, so callers need no try
     * block. The box array is cloned when present, and a null box stays null.
     */
    @Override // app.base.CopyableBase
    public final RefineFaceRenderInfo copy() {
        try {
            RefineFaceRenderInfo refineFaceRenderInfo = (RefineFaceRenderInfo) super.copy();
            int[] iArr = this.bbox;
            refineFaceRenderInfo.bbox = iArr != null ? iArr.clone() : null;
            return refineFaceRenderInfo;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares every field; alpha and progress are allowed to differ by up to 0.0001.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof RefineFaceRenderInfo)) {
            return false;
        }
        RefineFaceRenderInfo refineFaceRenderInfo = (RefineFaceRenderInfo) obj;
        return this.faceId == refineFaceRenderInfo.faceId && TextUtils.equals(this.part, refineFaceRenderInfo.part) && Arrays.equals(this.bbox, refineFaceRenderInfo.bbox) && TextUtils.equals(this.sourcePatchPath, refineFaceRenderInfo.sourcePatchPath) && TextUtils.equals(this.resultPatchPath, refineFaceRenderInfo.resultPatchPath) && Math.abs(this.alpha - refineFaceRenderInfo.alpha) <= 0.0001f && Math.abs(this.progress - refineFaceRenderInfo.progress) <= 0.0001f;
    }

    /**
     * The box needs exactly four values, with index 2 above index 0 and index 3 above index 1.
     * Example: {10, 20, 110, 220} passes. {10, 20, 10, 50} fails because 10 is not above 10.
     */
    public final boolean isRenderable() {
        if (this.faceId < 0 || TextUtils.isEmpty(this.sourcePatchPath) || TextUtils.isEmpty(this.resultPatchPath)) {
            return false;
        }
        int[] iArr = this.bbox;
        return iArr != null && iArr.length == 4 && iArr[2] > iArr[0] && iArr[3] > iArr[1];
    }

    /**
     * Looks only at the two paths. Against null, the result is true when either own path is
     * non-empty, with null counted as empty.
     */
    public final boolean differsFrom(RefineFaceRenderInfo refineFaceRenderInfo) {
        if (refineFaceRenderInfo == null) {
            return (TextUtils.isEmpty(this.sourcePatchPath) && TextUtils.isEmpty(this.resultPatchPath)) ? false : true;
        }
        String otherSourcePath = refineFaceRenderInfo.sourcePatchPath;
        String otherResultPath = refineFaceRenderInfo.resultPatchPath;
        return (TextUtils.equals(this.sourcePatchPath, otherSourcePath) && TextUtils.equals(this.resultPatchPath, otherResultPath)) ? false : true;
    }

    /**
     * Drawable data with alpha 0 (within 0.0001) counts as not visible.
     */
    public final boolean isVisible() {
        return isRenderable() && Math.abs(this.alpha) > 0.0001f;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RefineFaceRenderInfo{mFaceId=");
        sb.append(this.faceId);
        sb.append(", mPart='");
        sb.append(this.part);
        sb.append("', mBbox=");
        sb.append(Arrays.toString(this.bbox));
        sb.append(", mSourceFacePatchPath='");
        sb.append(this.sourcePatchPath);
        sb.append("', mResultFacePatchPath='");
        sb.append(this.resultPatchPath);
        sb.append("', mAlpha=");
        sb.append(this.alpha);
        sb.append(", mProgress=");
        return sb.append(this.progress).append('}').toString();
    }
}
