/*
 * Three-texture filter for AdjustFilter's selective pass. Its vertex shader passes three texture
 * coordinate sets straight through without a matrix, and its fragment shader is read from
 * resources. It caches uniform locations for size, state, center and radius, and keeps the size
 * uniforms in step with setSize.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.jalralin.process.R;

import app.gl.GlUtils;
import factory.ThirdTextureFilter;

public final class SelectiveOutFilter extends ThirdTextureFilter {
    public int inputWidthLocation;
    public int inputHeightLocation;
    public int stateLocation;
    public int centerLocation;
    public int radiusLocation;
    /**
     * Scratch pair that AdjustFilter.updateSelectiveFilter fills before it writes the center
     * uniform.
     */
    public final float[] center = new float[2];

    public SelectiveOutFilter(Context context) {
        super(context, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}", GlUtils.readShader(R.raw.gpu_selective_out_filter, context));
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.inputWidthLocation = GLES20.glGetUniformLocation(this.programHandle, "inputWidth");
        this.inputHeightLocation = GLES20.glGetUniformLocation(this.programHandle, "inputHeight");
        this.stateLocation = GLES20.glGetUniformLocation(this.programHandle, "state");
        this.centerLocation = GLES20.glGetUniformLocation(this.programHandle, "center");
        this.radiusLocation = GLES20.glGetUniformLocation(this.programHandle, "radius");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // The size uniforms start at 100 until the first setSize call with a different size
        // replaces them.
        this.setFloat(100.0F, this.inputWidthLocation);
        this.setFloat(100.0F, this.inputHeightLocation);
    }

    @Override
    public final void setSize(int width, int height) {
        // Uniforms are written only when the size changes, so repeated calls with the same size
        // skip the uniform writes.
        if(width != this.width || height != this.height) {
            super.setSize(width, height);
            this.setFloat((float)width, this.inputWidthLocation);
            this.setFloat((float)height, this.inputHeightLocation);
        }
    }
}
