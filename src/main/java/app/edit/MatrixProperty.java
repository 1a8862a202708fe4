/*
 * Tracks a 4x4 float matrix, handled with android.opengl.Matrix, next to scalar scale, translation
 * and rotation values, all serialized by Gson. scaleBy is the only method here that changes both
 * the scalar and the matrix. translateBy changes only the scalar offsets, and rotation changes
 * only through reset. isIdentity reads the scalars alone, not the matrix. copy and clone give each
 * instance its own matrix array.
 */
package app.edit;

import android.opengl.Matrix;

import app.base.CopyableBase;
import app.image.MatrixUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class MatrixProperty extends CopyableBase {
    @SerializedName("MP_5")
    private float[] matrix;

    @SerializedName("MP_1")
    private float scale = 1.0f;

    @SerializedName("MP_2")
    private float translateX;
    @SerializedName("MP_3")
    private float translateY;

    @SerializedName("MP_4")
    private float rotation;

    /**
     * The matrix starts as identity, in step with scale 1 and zero translation and rotation.
     */
    public MatrixProperty() {
        float[] fArr = new float[16];
        this.matrix = fArr;

        float[] fArr2 = MatrixUtils.IDENTITY;

        Matrix.setIdentityM(fArr, 0);
    }

    /**
     * The matrix array is copied again after the base copy, so scaling one instance never changes
     * another's matrix.
     */
    @Override // app.base.CopyableBase
    public final CopyableBase copy() throws CloneNotSupportedException {
        MatrixProperty matrixProperty = (MatrixProperty) super.copy();
        matrixProperty.matrix = Arrays.copyOf(this.matrix, this.matrix.length);
        return matrixProperty;
    }

    @Override // app.base.CopyableBase
    public final Object clone() throws CloneNotSupportedException {
        MatrixProperty matrixProperty = (MatrixProperty) super.copy();
        matrixProperty.matrix = Arrays.copyOf(this.matrix, this.matrix.length);
        return matrixProperty;
    }

    public final float getTranslateX() {
        return this.translateX;
    }

    public final float getTranslateY() {
        return this.translateY;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * Uses a tolerance of 0.008 on each scalar. For example, scale 1.005 with zero offsets still
     * counts as identity.
     */
    public final boolean isIdentity() {
        return Math.abs(this.scale - 1.0f) < 0.008f && Math.abs(this.translateX) < 0.008f && Math.abs(this.translateY) < 0.008f && Math.abs(this.rotation) < 0.008f;
    }

    /**
     * Skips any step that would pass the limits instead of clamping to them: enlarging past 20 or
     * shrinking below 0.1. Example: scale 15 with factor 1.5 gives 22.5, so nothing changes. A
     * factor of 0 or below always falls under 0.1 and is ignored, while exactly 1 passes.
     */
    public final void scaleBy(float scaleFactor) {
        float currentScale = this.scale;
        if ((scaleFactor > 1.0f && currentScale * scaleFactor > 20.0f) || (scaleFactor < 1.0f && currentScale * scaleFactor < 0.1f)) {
            return;
        }
        this.scale = currentScale * scaleFactor;

        float[] matrix = this.matrix;
        float[] center = {0.5f, 0.5f};

        float[] copy = new float[16];
        // Works on a copy and writes it back only after all three steps.
        System.arraycopy(matrix, 0, copy, 0, 16);

        // Scale around the transformed center point
        float[] resultPoint = new float[2];
        MatrixUtils.transformPoint(copy, center, resultPoint);

        // The matrix moves by minus the transformed point, scales, then moves back. Changing this
        // order would change the point the scale pivots on.
        MatrixUtils.translateMatrix(copy, -resultPoint[0], -resultPoint[1]);

        MatrixUtils.scaleMatrix(copy, scaleFactor, scaleFactor);

        MatrixUtils.translateMatrix(copy, resultPoint[0], resultPoint[1]);
        System.arraycopy(copy, 0, matrix, 0, 16);
    }

    /**
     * Accumulates offsets without limits and leaves the matrix untouched.
     */
    public final void translateBy(float dx, float dy) {
        this.translateX += dx;
        this.translateY += dy;
    }

    /**
     * Resets the existing array to identity in place, so any holder of that array sees the change.
     */
    public final void reset() {
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.scale = 1.0f;
        this.rotation = 0.0f;
        float[] fArr = this.matrix;
        float[] fArr2 = MatrixUtils.IDENTITY;
        Matrix.setIdentityM(fArr, 0);
    }

    public final String toString() {
        return "MatrixProperty{mCurrentBlendScale=" + this.scale + ", mBlendTranslateX=" + this.translateX + ", mBlendTranslateY=" + this.translateY + ", mBlendTotalRotate=" + this.rotation + ", mBlendMatrix=" + Arrays.toString(this.matrix) + '}';
    }
}
