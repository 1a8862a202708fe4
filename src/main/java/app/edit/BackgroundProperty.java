/*
 * Holds the background of an edited image: no fill, a set of colors, or an image path, plus a 4x4
 * transform that places it within a unit square. The type field records the choice: setImage
 * writes 2, setColors writes 3, and reset returns it to 0, which isNoneType tests. setSize can
 * rebuild the transform with one axis stretched by the size ratio. zoom and translate then edit
 * the transform in place and end with clampTransform, which shifts it back when a mapped corner
 * leaves part of the square uncovered.
 */
package app.edit;

import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import app.base.CopyableBase;
import app.image.MatrixUtils;

import java.util.Arrays;

public final
class BackgroundProperty extends CopyableBase {

    /**
     * Gson reads and writes each field under its short key, so changing a key leaves previously
     * saved JSON unable to fill that field.
     */
    @SerializedName("CBP_1")
    private
    String imagePath = "";

    //MARK: CBP_2
    @SerializedName("CBP_2")
    private
    int[] colors = new int[]{0, 0, 0};

    //MARK: CBP_3
    @SerializedName("CBP_3")
    private
    int type = 0;

    @SerializedName("CBP_4")
    private
    float scale = 1.f;

    //MARK: CBP_5
    @SerializedName("CBP_5")
    private
    float[] transformMatrix = new float[16];

    @SerializedName("CBP_8")
    private
    float blurRadius;

    @SerializedName("CBP_9")
    private
    float blurCenterY;

    //预设颜色索引号
    @SerializedName("CBP_10")
    private
    int colorIndex;

    //bitmap
    public
    Bitmap bitmap;

    public
    BackgroundProperty() {
        // The field initializer only allocates a zeroed array, so reset is needed to make the
        // transform an identity matrix.
        reset();
    }

    /**
     * Maps corners (0,1) and (1,0) through the transform and translates by the gap when one lies
     * on the wrong side of an edge. Example: point1 = (0.2, 1.0) and point2 = (1.1, -0.1) give xP
     * = -0.2 and yP = 0.
     */
    public
    void clampTransform() {

        final float[] point1 = new float[2];
        MatrixUtils.transformPoint(transformMatrix, new float[]{0.f, 1.f}, point1);

        final float[] point2 = new float[2];
        MatrixUtils.transformPoint(transformMatrix, new float[]{1.f, 0.f}, point2);

        float xP = 0.f;

        if (point1[0] > 0) {
            xP = -point1[0];
        }

        float yP = 0.f;

        if (point1[1] < 1.f) {
            yP = 1.f - point1[1];
        }

        // These checks run after the point1 checks, so on a shared axis the (1,0) corner's
        // correction replaces the (0,1) one.
        if (point2[0] < 1.f) {
            xP = 1.f - point2[0];
        }

        if (point2[1] > 0) {
            yP = -point2[1];
        }

        if (xP != 0.f || yP != 0.f) {
            MatrixUtils.translateMatrix(transformMatrix, xP, yP);
        }
    }

    @Override
    public
    CopyableBase copy() throws CloneNotSupportedException {
        // Only the two arrays are replaced with fresh copies, so edits on the copy cannot reach
        // this instance's arrays; the other fields are whatever super.copy supplies.
        final BackgroundProperty p = (BackgroundProperty) super.copy();

        p.colors = Arrays.copyOf(colors, colors.length);
        p.transformMatrix = Arrays.copyOf(transformMatrix, transformMatrix.length);
        return p;
    }

    @Override
    public
    Object clone() throws CloneNotSupportedException {
        final BackgroundProperty p = (BackgroundProperty) super.copy();

        p.colors = Arrays.copyOf(colors, colors.length);
        p.transformMatrix = Arrays.copyOf(transformMatrix, transformMatrix.length);
        return p;
    }

    /**
     * The arrays are copied into new arrays, while bitmap refers to the source's object. An array
     * fetched earlier from getTransformMatrix no longer tracks this instance afterward.
     */
    public
    void copyFrom(BackgroundProperty property) {
        imagePath = property.imagePath;
        colors = Arrays.copyOf(property.colors, property.colors.length);
        transformMatrix = Arrays.copyOf(property.transformMatrix, property.transformMatrix.length);

        type = property.type;
        scale = property.scale;

        blurRadius = property.blurRadius;
        blurCenterY = property.blurCenterY;

        colorIndex = property.colorIndex;

        bitmap = property.bitmap;
    }

    @NonNull
    public
    float[] getTransformMatrix() {
        // Returns the live array, not a copy; zoom and translate write into this same array.
        return transformMatrix;
    }

    @Nullable
    public
    String getImagePath() {
        return imagePath;
    }

    public
    int getColorIndex() {
        return colorIndex;
    }

    @Nullable
    public
    int[] getColors() {
        return colors;
    }

    public
    int getType() {
        return type;
    }

    /**
     * With shouldResetTransform, starts from identity. When width exceeds height, y is scaled by
     * width/height and translated by minus half the excess, so 200x100 scales y by 2 and
     * translates by -0.5. Otherwise x is scaled by height/width, so 100x200 scales x by 2 and
     * translates by (1 - 2)/2 = -0.5.
     */
    public
    void setSize(float width, float height, boolean shouldResetTransform) {

        blurCenterY = width;
        blurRadius = height;

        if (shouldResetTransform) {
            scale = 1.f;

            Matrix.setIdentityM(transformMatrix, 0);

            if (blurCenterY > blurRadius) {
                MatrixUtils.scaleMatrix(transformMatrix, 1.f, blurCenterY / blurRadius);

                final float sy = (blurCenterY / blurRadius - 1.f) / 2.f;

                MatrixUtils.translateMatrix(transformMatrix, 0.f, -sy);
            } else {
                MatrixUtils.scaleMatrix(transformMatrix, blurRadius / blurCenterY, 1.f);

                final float sx = (1.f - blurRadius / blurCenterY) / 2.f;

                MatrixUtils.translateMatrix(transformMatrix, sx, 0.f);
            }
        }
    }

    public
    boolean isDefaultColors() {
        return Arrays.equals(colors, new int[]{0, 0, 0});
    }

    public
    boolean isNoneType() {
        return type == 0;
    }

    public
    boolean isImagePathEmpty() {
        return TextUtils.isEmpty(imagePath);
    }

    public
    void zoom(float factor) {
        // 缩放比例限制在 [1, 6]
        float scale2 = scale * factor;
        if (scale2 < 1.f) {
            scale2 = 1.f;
        } else if (scale2 > 6.f) {
            scale2 = 6.f;
        }
        // factor2 is the factor left after clamping: scale 5 with factor 2 gives scale2 = 10,
        // clamped to 6, so factor2 = 1.2.
        final float factor2 = scale2 / scale;

        scale = scale2;

        final float[] center = new float[2];
        MatrixUtils.transformPoint(transformMatrix, new float[]{0.5f, 0.5f}, center);

        //复制变换矩阵
        final float[] temp = new float[16];
        System.arraycopy(transformMatrix, 0, temp, 0, temp.length);

        MatrixUtils.translateMatrix(temp, -center[0], -center[1]);
        MatrixUtils.scaleMatrix(temp, factor2, factor2);
        MatrixUtils.translateMatrix(temp, center[0], center[1]);

        System.arraycopy(temp, 0, transformMatrix, 0, temp.length);

        //限制边界
        clampTransform();
    }

    public
    void translate(float dx, float dy) {
        MatrixUtils.translateMatrix(transformMatrix, dx, dy);

        //限制边界
        clampTransform();
    }

    /**
     * Leaves the size fields, colorIndex and bitmap untouched; the transform is reset in place
     * rather than reallocated.
     */
    public
    void reset() {
        imagePath = "";

        colors = new int[]{0, 0, 0};

        type = 0;

        scale = 1.f;
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public
    void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Stores the caller's array itself, so later changes to it show up here; switching to colors
     * also clears imagePath.
     */
    public
    void setColors(int[] colors, boolean shouldResetTransform) {
        this.colors = colors;

        type = 3;
        imagePath = "";

        if (shouldResetTransform) {
            scale = 1.f;
            Matrix.setIdentityM(transformMatrix, 0);
        }
    }

    public
    void setImage(String imagePath, int colorIndex, boolean shouldResetTransform) {
        this.imagePath = imagePath;

        type = 2;

        this.colorIndex = colorIndex;

        this.colors = new int[]{0, 0, 0};


        if (shouldResetTransform) {
            scale = 1.f;
            Matrix.setIdentityM(transformMatrix, 0);
        }
    }
}
