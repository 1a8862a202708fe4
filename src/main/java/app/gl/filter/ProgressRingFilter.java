/*
 * A third-texture shader filter for a ring drawing. prepare caches the locations of its uniforms.
 * setSize pushes the width and height as floats, and setTrackColor sends an ARGB colour as a
 * normalised vec4. The location fields stay 0 until prepare, so these setters must run after it.
 */
package app.gl.filter;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import app.edit.ImageEditState;

import factory.ThirdTextureFilter;

import app.gl2.GlTextureInfo;

public final class ProgressRingFilter extends ThirdTextureFilter {

    public ImageEditState params;

    public String label;

    public int gradientColorLoc;
    public int gradientCountLoc;
    public int bgTypeLoc;
    public int repeatCountLoc;
    public int widthLoc;
    public int heightLoc;
    public int bgMatrixLoc;
    public int fgMatrixLoc;
    public int trackColorLoc;
    public int alphaLoc;

    public int trackColorValue;

    public float[] bgMatrix;
    public float[] fgMatrix;

    public GlTextureInfo maskTexture;

    public final void setTrackColor(int color) {
        // For 0x80FF0000 the vec4 sent is (1.0, 0.0, 0.0, 128/255 ≈ 0.502).
        trackColorValue = color;
        setFloatVec4(trackColorLoc, new float[]{
                Color.red(trackColorValue) / 255.0f,
                Color.green(trackColorValue) / 255.0f,
                Color.blue(trackColorValue) / 255.0f,
                Color.alpha(trackColorValue) / 255.0f});
    }

    public ProgressRingFilter(Context context, String vertexShaderCode, String fragmentShaderCode) {
        super(context, vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public final void setSize(int width, int height) {
        super.setSize(width, height);
        // These write through widthLoc and heightLoc, which prepare fills in, so setSize must
        // follow prepare.
        setFloatUniform(this.width, widthLoc);
        setFloatUniform(this.height, heightLoc);
    }

    @Override
    public final void release() {
        super.release();
        // The field is nulled so that a second release skips the texture.
        if (maskTexture != null) {
            maskTexture.release();
            maskTexture = null;
        }
    }

    @Override
    public final void prepare() {
        super.prepare();
        gradientColorLoc = GLES20.glGetUniformLocation(program, "gradientColor");
        gradientCountLoc = GLES20.glGetUniformLocation(program, "gradientCount");
        GLES20.glGetUniformLocation(program, "degree");
        bgTypeLoc = GLES20.glGetUniformLocation(program, "mBgType");
        repeatCountLoc = GLES20.glGetUniformLocation(program, "repeatCount");
        widthLoc = GLES20.glGetUniformLocation(program, "width");
        heightLoc = GLES20.glGetUniformLocation(program, "height");
        bgMatrixLoc = GLES20.glGetUniformLocation(program, "mBgMatrix");
        fgMatrixLoc = GLES20.glGetUniformLocation(program, "mFgMatrix");
        trackColorLoc = GLES20.glGetUniformLocation(program, "trackColor");
        alphaLoc = GLES20.glGetUniformLocation(program, "alpha");
    }

}
