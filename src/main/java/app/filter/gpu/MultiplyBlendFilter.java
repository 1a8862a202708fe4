/*
 * Sets up a two-input multiply blend. The vertex shader transforms position by uMVPMatrix and
 * forwards two texture coordinate sets. The fragment shader is read from a raw resource through
 * GlUtils.readRawShader during construction. onInit stores the premultiplied location, and
 * onInitialized uploads the flag, which defaults to true and is therefore sent as 1.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

/**
 * Multiply blend filter - fragment shader is loaded from a raw resource
 * Supports premultiplied uniform parameter (default true)
 */
public final class MultiplyBlendFilter extends EffectFilter {

    public int premultipliedLocation;
    /**
     * Among the methods here, only onInitialized uploads this field, so a later change reaches the
     * shader only when that method runs again.
     */
    public boolean premultiplied = true;

    public MultiplyBlendFilter(Context context) {
        // Both shader strings are fixed here. The raw resource is read before the superclass
        // constructor receives it, so the Context must already be usable.
        super(context,
                "attribute vec4 position;\n" +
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
                        "}",
                GlUtils.readRawShader(R.raw.gpu_multiply_blend_filter, context));
    }

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        premultiplied = premultiplied;
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
