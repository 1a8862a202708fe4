/*
 * Draws the input texture into the caller's framebuffer through one GlFilter, using an MVP built
 * from straighten settings: a rotation with a zoom factor, a landscape aspect scale, an optional
 * horizontal flip, and tilts about the x and y axes. resize resets the transform, stores a
 * perspective matrix pushed back along z in viewMatrix, and sets isLandscape. convert then applies
 * the settings on top of that transform and multiplies the matrices. The default framebuffer is
 * bound again after drawing.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.recyclerview.widget.LogHelpers;
import app.image.MatrixUtils;
import base.GlFilter;
import geometry2.GlQuadBuffers;
import logging.Logger2;
import render.AbsGlRenderer;

public final class StraightenConverter extends AbsGlRenderer {

    public final String tag = "StraghtenTextureConverter";

    public GlFilter filter;
    public boolean isLandscape;
    public boolean flipHorizontal;
    public float rotateAngle;
    public float skewX;
    public float skewY;
    public float aspectScale;
    public final float[] transformMatrix = new float[16];

    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];

    public final float[] mvpMatrix = new float[16];

    public StraightenConverter(Context context) {
        super(context);
    }

    @Override
    public final boolean convert(int textureId, int outputFbo) {
        Logger2.log(tag, "......................convert....................");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        filter.outputFramebuffer = outputFbo;
        GLES20.glViewport(0, 0, width, height);

        LogHelpers.appendAndLog(new StringBuilder(" mRotateAngle ").append(rotateAngle).append(" mSkewX ").append(skewX).append(" mSkewY "), skewY, "renderTexture");

        if (rotateAngle != 0) {
            // aspectScale is forced to at least 1 by inverting it, so 0.5 becomes 2 while 1 stays
            // 1; the field itself is overwritten.
            if (!(this.aspectScale > 1.0f)) {
                this.aspectScale = 1f / this.aspectScale;
            }
            // The zoom is cos|a| + sin|a| × aspectScale. For a = 30 and aspectScale = 1.5 it is
            // 0.866 + 0.5 × 1.5 ≈ 1.62.
            float v = (float) (Math.cos(Math.toRadians(Math.abs((double) rotateAngle))) + Math.sin(Math.toRadians(Math.abs((double) rotateAngle))) * this.aspectScale);
            MatrixUtils.scaleMatrix(this.transformMatrix, v, v);
            MatrixUtils.rotateMatrix(this.transformMatrix, rotateAngle);
        }

        if (isLandscape) {
            MatrixUtils.scaleMatrix(this.transformMatrix, 1.0f / aspectScale, aspectScale);
        }

        if (flipHorizontal) {
            MatrixUtils.scaleMatrix(this.transformMatrix, -1.0f, 1.0f);
        }

        // Translating to y = 1, rotating and translating back makes the tilt pivot on the y = 1
        // edge for positive skewX and on y = -1 for negative skewX. For example, skewX = 10 turns
        // by -2 degrees.
        if (skewX > 0f) {
            Matrix.translateM(this.transformMatrix, 0, 0.0F, 1.0F, 0.0F);
            Matrix.rotateM(this.transformMatrix, 0, (-skewX / 5f), 1.0F, 0.0F, 0.0F);
            Matrix.translateM(this.transformMatrix, 0, 0.0F, -1.0F, 0.0F);
        } else if (skewX < 0f){
            Matrix.translateM(this.transformMatrix, 0, 0.0F, -1.0F, 0.0F);
            Matrix.rotateM(this.transformMatrix, 0, (-skewX / 5f), 1.0F, 0.0F, 0.0F);
            Matrix.translateM(this.transformMatrix, 0, 0.0F, 1.0F, 0.0F);
        }

        // The same pattern about the vertical axis pivots on x = -1 for positive skewY and on x =
        // 1 for negative skewY, turning by -skewY / 5 degrees.
        if (skewY > 0f){
            Matrix.translateM(this.transformMatrix, 0, -1.0F, 0.0F, 0.0F);
            Matrix.rotateM(this.transformMatrix, 0, (-skewY / 5f), 0.0F, 1.0F, 0.0F);
            Matrix.translateM(this.transformMatrix, 0, 1.0F, 0.0F, 0.0F);
        } else if (skewY < 0f){
            Matrix.translateM(this.transformMatrix, 0, 1.0F, 0.0F, 0.0F);
            Matrix.rotateM(this.transformMatrix, 0, (-skewY / 5f), 0.0F, 1.0F, 0.0F);
            Matrix.translateM(this.transformMatrix, 0, -1.0F, 0.0F, 0.0F);
        }

        float[] temp = new float[16];
        Matrix.multiplyMM(temp,0,this.viewMatrix,0,this.projectionMatrix,0);
        Matrix.multiplyMM(this.mvpMatrix,0,temp,0,this.transformMatrix,0);

        filter.setMvpMatrix(mvpMatrix);
        filter.onDraw(textureId, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return true;
    }

    @Override
    public final void resize(int width, int height) {
        this.width = width;
        this.height = height;
        // The float cast keeps the ratio fractional: 1920 by 1080 gives 1.78, so isLandscape is
        // true, while a square frame gives false.
        this.isLandscape = ((float)width / height) > 1.0f;
        float[] identityM = MatrixUtils.IDENTITY_MATRIX;
        Matrix.setIdentityM(this.transformMatrix, 0);

        if (this.filter != null) {
            filter.width = this.width;
            filter.height = this.height;
        }

        // The aspect passed to perspectiveM is always the short side over the long side, so it is
        // at most 1 in either orientation.
        if (width > height) {
            Matrix.perspectiveM(this.viewMatrix, 0 /* offset */, 45.0f, (float)height / width, 1.0f, 7.0f);
        } else {
            Matrix.perspectiveM(this.viewMatrix, 0 /* offset */, 45.0f, (float)width / height, 1.0f, 7.0f);
        }

        Matrix.translateM(this.transformMatrix, 0, 0.0f, 0, -2.412f);

        //由于viewMatrix是projMatrix * transformMatrix，那么这里也是ModelViewMatrix*translateM
        float[] result = new float[16];
        // A temporary array is used and then copied back because Matrix.multiplyMM gives undefined
        // results when the output overlaps an input.
        Matrix.multiplyMM(result, 0, this.viewMatrix, 0, this.transformMatrix, 0);
        System.arraycopy(result, 0, this.viewMatrix, 0, 16);
    }

    @Override
    public final void release() {
        if (filter != null) {
            filter.release();
        }
    }
}
