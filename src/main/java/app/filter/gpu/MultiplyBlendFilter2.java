package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

/**
 * Multiply blend (blend type 13) on EffectFilter's default vertex shader; the raw fragment shader
 * honours the premultiplied uniform.
 */
public final class MultiplyBlendFilter2 extends EffectFilter {

    public int premultipliedLocation;
    public boolean premultiplied = false;

    public MultiplyBlendFilter2(Context context) {
        super(context, GlUtils.readRawShader(R.raw.gpu_multiply_blend_filter, context));
    }

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
