/*
 * Describes a crop as a rectangle in normalized coordinates, where 0 and 1 are the image edges,
 * plus a ratio, orientation, rotation and translation. scaledRect and cropSize turn the rectangle
 * into pixels for a given image size, and rotate90 turns it a quarter turn about the image center.
 * equals compares only the four bounds within 0.005, the same tolerance that isCropped and
 * hasTransform use against the defaults.
 */
package app.edit;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import app.geom.IntSize;

import java.io.Serializable;

//裁剪参数: 坐标比例
public final
class CropProperty implements Cloneable, Serializable {

    //MARK: CP_起始位置
    @SerializedName("CP_1")
    public
    float minX = 0.f;

    @SerializedName("CP_2")
    public
    float minY = 0.f;

    //MARK: CP_结束位置
    @SerializedName("CP_3")
    public
    float maxX = 1.f;

    @SerializedName("CP_4")
    public
    float maxY = 1.f;

    @SerializedName("CP_5")
    public
    float cropRatio = -1.f;

    // 方向, 默认为1
    @SerializedName("CP_6")
    public
    int orientation = 1;

    //旋转角
    @SerializedName("CP_7")
    public
    float rotation = 0.f;

    //x坐标平移
    @SerializedName("CP_8")
    public
    float translateX;

    //y坐标平移
    @SerializedName("CP_9")
    public
    float translateY;

    @NonNull
    public
    RectF scaledRect(float w, float h) {
        final RectF rect = new RectF();
        rect.left = minX * w;
        rect.top = minY * h;
        rect.right = maxX * w;
        rect.bottom = maxY * h;
        return rect;
    }

    @NonNull
    @Override
    public
    Object clone() throws CloneNotSupportedException {
        // A field-by-field copy is complete here because every field is a primitive.
        return super.clone();
    }

    @NonNull
    public
    IntSize cropSize(int width, int height) {
        // Width is rounded and then made even by adding its remainder, while height is truncated.
        // For example, bounds 0 to 0.5 on 1001 pixels give a width of 500.5, rounded to 501 and
        // then raised to 502, and a height of 500.
        final int sw = (int) Math.round((double) ((maxX - minX) * width));
        final int sh = (int) ((maxY - minY) * height);
        return new IntSize(sw % 2 + sw, sh);
    }

    @Override
    public
    boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CropProperty)) {
            return false;
        }

        final CropProperty that = (CropProperty) obj;

        return Math.abs(that.minX - minX) < 0.005f
                && Math.abs(that.minY - minY) < 0.005f
                && Math.abs(that.maxX - maxX) < 0.005f
                && Math.abs(that.maxY - maxY) < 0.005f;
    }

    @Override
    public
    int hashCode() {
        // equals compares within a tolerance, so no field-derived hash can stay consistent with it.
        return CropProperty.class.hashCode();
    }

    public
    boolean isCropped() {
        if (minX > 0.005f || minY > 0.005f) {
            return true;
        }
        return Math.abs(maxX - 1.f) > 0.005f || Math.abs(maxY - 1.f) > 0.005f;
    }

    public
    boolean hasTransform() {
        if (Math.abs(translateX) > 0.005f || Math.abs(translateY) > 0.005f) {
            return true;
        }
        return Math.abs(rotation) > 0.005f;
    }

    public
    void reset() {
        // Copies from a fresh instance, so the defaults are defined only by the field
        // initializers.
        final CropProperty c = new CropProperty();
        minX = c.minX;
        minY = c.minY;
        maxX = c.maxX;
        maxY = c.maxY;
        cropRatio = c.cropRatio;
        orientation = c.orientation;

        rotation = c.rotation;
        translateX = c.translateX;
        translateY = c.translateY;
    }

    public
    void rotate90() {
        // Rotating 90 degrees about (0.5, 0.5) maps (x, y) to (1 - y, x); for example, (0, 0, 0.5,
        // 1) becomes (0, 0, 1, 0.5). orientation and rotation are left unchanged.
        final RectF oldRect = new RectF(minX, minY, maxX, maxY);
        final RectF rect = new RectF();

        final Matrix matrix = new Matrix();
        matrix.postRotate(90, 0.5f, 0.5f);
        matrix.mapRect(rect, oldRect);
        minX = rect.left;
        minY = rect.top;
        maxX = rect.right;
        maxY = rect.bottom;
    }


    @NonNull
    @Override
    public
    String toString() {
        return "mMinX=" + minX + ", mMinY=" + minY + ", mMaxX=" + maxX + ", mMaxY=" + maxY + ", mCropRatio=" + cropRatio;
    }
}
