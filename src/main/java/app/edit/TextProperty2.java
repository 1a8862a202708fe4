/*
 * Holds a text element: its string, font, alignment, color index, a zoom value and a 4x4 matrix
 * that places it in a unit square. rotate and zoom move the mapped center (0.5, 0.5) to the
 * origin, apply the change and move it back. translate moves the matrix and then pulls that center
 * back into an allowed box. setSize stores the two size values that shape this box and resets the
 * zoom value, the rotation angle and the matrix.
 */
package app.edit;

import android.opengl.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import app.base.CopyableBase;
import app.image.MatrixUtils;

import java.util.Arrays;

public final
class TextProperty2 extends CopyableBase {

    @SerializedName("CBP_1")
    private
    String text = "";

    //MARK: CBP_2
    @SerializedName("CBP_2")
    private
    String fontName = "";

    @SerializedName("CBP_4")
    private
    int alignment = 0;

    @SerializedName("CBP_5")
    private
    float letterScale = 1.f;

    //变换矩阵
    @SerializedName("CBP_9")
    private
    float[] matrix = new float[16];

    // 旋转角度, [0, 360)
    @SerializedName("CBP_6")
    private
    float offsetX;

    // x,y比例关系, 以及y越界界定
    @SerializedName("CBP_10")
    private
    float scaleX;

    // x,y比例关系, 以及y越界界定
    @SerializedName("CBP_11")
    private
    float scaleY;

    // colorIndex
    @SerializedName("CBP_12")
    private
    int colorIndex;

    public
    TextProperty2() {
        // The field initializer only allocates a zeroed array, so reset must turn the matrix into
        // an identity matrix.
        reset();
    }

    @Override
    public
    CopyableBase copy() throws CloneNotSupportedException {
        // Only matrix is replaced with a fresh copy, so edits on the copy cannot reach this
        // instance's matrix; the other fields come from super.copy.
        final TextProperty2 p = (TextProperty2) super.copy();

        p.matrix = Arrays.copyOf(matrix, matrix.length);
        return p;
    }

    @Override
    public
    Object clone() throws CloneNotSupportedException {
        final TextProperty2 p = (TextProperty2) super.copy();

        p.matrix = Arrays.copyOf(matrix, matrix.length);
        return p;
    }

    public
    void copyFrom(TextProperty2 property) {
        text = property.text;

        fontName = property.fontName;

        alignment = property.alignment;

        // A new array replaces matrix, so an array obtained earlier from getMatrix no longer
        // tracks this instance.
        matrix = Arrays.copyOf(property.matrix, property.matrix.length);

        letterScale = property.letterScale;

        offsetX = property.offsetX;

        scaleX = property.scaleX;
        scaleY = property.scaleY;

        colorIndex = property.colorIndex;
    }

    @NonNull
    public
    float[] getMatrix() {
        return matrix;
    }

    @NonNull
    public
    String getText() {
        return text;
    }

    public
    int getColorIndex() {
        return colorIndex;
    }

    public
    float getScaleX() {
        return scaleX;
    }

    public
    int getAlignment() {
        return alignment;
    }

    public
    float getScaleY() {
        return scaleY;
    }

    @NonNull
    public
    String getFontName() {
        return fontName;
    }

    /**
     * Stores width in scaleY and height in scaleX; these are the values that translate compares to
     * bound the center.
     */
    public
    void setSize(float width, float height) {
        scaleY = width;
        scaleX = height;

        letterScale = 1.f;
        offsetX = 0.f;
        Matrix.setIdentityM(matrix, 0);
    }

    public
    boolean isEmpty() {
        return TextUtils.isEmpty(text) && TextUtils.isEmpty(fontName);
    }

    public
    void rotate(float degree) {
        //复制变换矩阵
        final float[] temp = new float[16];
        System.arraycopy(matrix, 0, temp, 0, temp.length);

        final float[] center = new float[2];

        MatrixUtils.transformPoint(temp, new float[]{0.5f, 0.5f}, center);

        MatrixUtils.translateMatrix(temp, -center[0], -center[1]);
        MatrixUtils.rotateMatrix(temp, degree);
        MatrixUtils.translateMatrix(temp, center[0], center[1]);

        System.arraycopy(temp, 0, matrix, 0, temp.length);

        // offsetX accumulates the rotation angle. Example: 350 plus 20 gives 370 % 360 = 10. For
        // 10 minus 30, Java's remainder keeps -20 negative, so 360 is added to give 340.
        offsetX = (offsetX + degree) % 360.f;
        if (offsetX < 0) {
            offsetX += 360.f;
        }

        androidx.recyclerview.widget.LogHelpers.appendAndLog(new StringBuilder("rotate = ").append(degree)
                .append(";changeRotate = ").append(degree - offsetX)
                .append(";mRotate = "), offsetX, "postRotate");
    }

    public
    void zoom(float factor) {
        // 缩放比例限制在 [0.1, 3]
        float letterScale2 = letterScale * factor;
        if (letterScale2 < 0.1f) {
            letterScale2 = 0.1f;
        } else if (letterScale2 > 3.f) {
            letterScale2 = 3.f;
        }

        // factor2 is the factor left after clamping: letterScale 2.5 times 2 clamps to 3, so
        // factor2 = 1.2.
        final float factor2 = letterScale2 / letterScale;

        letterScale = letterScale2;

        final float[] center = new float[2];

        MatrixUtils.transformPoint(matrix, new float[]{0.5f, 0.5f}, center);

        //复制变换矩阵
        final float[] temp = new float[16];
        System.arraycopy(matrix, 0, temp, 0, temp.length);

        MatrixUtils.translateMatrix(temp, -center[0], -center[1]);
        MatrixUtils.scaleMatrix(temp, factor2, factor2);
        MatrixUtils.translateMatrix(temp, center[0], center[1]);

        // Copying back with arraycopy keeps the same array object that getMatrix returned.
        System.arraycopy(temp, 0, matrix, 0, temp.length);
    }

    public
    void translate(float dx, float dy) {
        MatrixUtils.translateMatrix(matrix, dx, dy);

        final float[] center = new float[2];
        MatrixUtils.transformPoint(matrix, new float[]{0.5f, 0.5f}, center);

        float minX = 0.f;
        float minY = 0.f;
        float maxX = 1.f;
        float maxY = 1.f;

        // When width is below height, x is narrowed to a band of width scaleY centered on 0.5, so
        // scaleY 0.5 gives [0.25, 0.75]. When width is above height, y is narrowed to a band of
        // 1/scaleY, so scaleY 2 gives [0.25, 0.75]. Equal values keep [0, 1] on both axes.
        if (scaleY < scaleX) {
            minX = (1.f - scaleY) / 2.f;
            maxX = (1.f + scaleY) / 2.f;
        }

        if (scaleY > scaleX) {
            final float scale = 1.f / scaleY;

            minY = (1.f - scale) / 2.f;
            maxY = (1.f + scale) / 2.f;
        }

        float dx2 = 0.f;

        // A center beyond a bound is moved back onto it: x 0.9 against maxX 0.75 gives dx2 =
        // -0.15.
        if (center[0] < minX) {
            dx2 = minX - center[0];
        } else if (center[0] > maxX) {
            dx2 = maxX - center[0];
        }

        float dy2 = 0.f;

        if (center[1] < minY) {
            dy2 = minY - center[1];
        } else if (center[1] > maxY) {
            dy2 = maxY - center[1];
        }

        if (dx2 != 0.f || dy2 != 0.f) {
            MatrixUtils.translateMatrix(matrix, dx2, dy2);
        }
    }

    /**
     * Leaves offsetX, scaleX, scaleY and colorIndex untouched; only setSize clears offsetX.
     */
    public
    void reset() {
        text = "";
        fontName = "";

        alignment = 0;

        letterScale = 1.f;
        Matrix.setIdentityM(matrix, 0);
    }

    public
    void setText(String text) {
        this.text = text;
    }

    public
    void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public
    void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public
    void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
