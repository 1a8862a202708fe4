/*
 * A two-texture effect filter with a fixed vertex shader and a caller-supplied fragment shader.
 * loadMask loads a bitmap from a path into a texture and sets it as the output texture.
 * applyAspectMatrix fits a property's matrix to its aspect ratio and uploads the inverse to
 * mBlendMatrix. prepare must run before applyAspectMatrix, and setSize before loadMask.
 */
package app.gl.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.renderscript.Matrix4f;
import android.text.TextUtils;

import app.edit.TextProperty2;

import factory.EffectFilter;

import app.gl.GlUtils;

import gpu.BitmapLoader;

import app.image.MatrixUtils;

import app.gl2.GlTextureInfo;

public class MaskFilter extends EffectFilter {

    public String maskPath;

    public int blendMatrixLoc;

    public GlTextureInfo maskTexture;

    public final float[] matrix = new float[16];

    public MaskFilter(Context context, String fragmentShader) {
        // Only position is transformed by uMVPMatrix; both texture coordinate sets pass through
        // unchanged as xy.
        super(context, "attribute vec4 position;\n" +
                "uniform mat4 uMVPMatrix;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "}", fragmentShader);

    }

    @Override
    public final void prepare() {
        super.prepare();

        blendMatrixLoc = GLES20.glGetUniformLocation(program, "mBlendMatrix");
    }

    public final void applyAspectMatrix(TextProperty2 property) {
        float[] original = MatrixUtils.IDENTITY;
        float[] matrix = this.matrix;
        Matrix.setIdentityM(matrix ,0);
        // The property's matrix, which needs at least 16 floats, overwrites the identity that was
        // just set.
        System.arraycopy(property.getMatrix(), 0, matrix, 0, 16);

        final float aspectRatio = property.getScaleY();
        final float imageRatio = property.getScaleX();
        final float scale;
        // With scaleY 2 and scaleX 1: scale = 2/1 - 1 = 1, the matrix is scaled by (1, 2), then
        // translated by (0, -0.5). With scaleY 1 and scaleX 2: scale = 1 - 2/1 = -1, the matrix is
        // scaled by (1, 1), then translated by (-0.5, 0).
        if (aspectRatio > imageRatio) {
            scale = aspectRatio / imageRatio - 1.0f;
            MatrixUtils.scaleMatrix(matrix, 1.0f, aspectRatio);
            MatrixUtils.translateMatrix(matrix, 0.0f, -scale / 2);
        } else {
            scale = 1f - imageRatio / aspectRatio;
            MatrixUtils.scaleMatrix(matrix, 1.0f / aspectRatio, 1.0f);
            MatrixUtils.translateMatrix(matrix, scale / 2, 0.0f);
        }

        // blendMatrixLoc comes from prepare, so this must run after it.
        Matrix4f transform = new Matrix4f(matrix);
        transform.inverse();
        setMatrixUniform(blendMatrixLoc, transform.getArray());
    }

    /**
     * Reloads only when the texture is invalid or the path differs; TextUtils.equals treats two
     * nulls as equal. If a load fails, the old texture is left untouched but the new path is
     * already recorded. A later call with that same path therefore reloads only if the old texture
     * has become invalid.
     */
    public final void loadMask(int jobId, String path) {
        if (!GlUtils.isTextureValid(maskTexture)
                || !TextUtils.equals(this.maskPath, path)) {
            this.maskPath = path;
            // The longer side bounds the load, for example 1920 for 1080x1920, so width and height
            // must already be set.
            Bitmap croppedBitmap = BitmapLoader.load(jobId, Math.max(width, height), context, path, false);
            if (croppedBitmap == null || croppedBitmap.getWidth() <= 0 || croppedBitmap.getHeight() <= 0) {
                return;
            }
            // The old texture is freed only once a usable bitmap is in hand.
            GlUtils.releaseTexture(maskTexture);
            maskTexture = new GlTextureInfo();
            maskTexture.loadBitmap(croppedBitmap, true);
        }

        if (maskTexture.isValid()) {
            setOutputTexture(maskTexture.texId, true);
        }
    }

    @Override
    public final void release() {
        super.release();
        GlUtils.releaseTexture(maskTexture);
    }
}
