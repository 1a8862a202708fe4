/*
 * Builds a darken blend from a fragment shader read from a raw resource and uploads a
 * premultiplied int uniform. onInit looks up its location, and onInitialized sends 1 for true or 0
 * for false.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

/**
 * 变暗混合滤镜 - fragment shader 从 raw 资源读取
 */
public final class DarkenBlendFilter extends EffectFilter {

    // premultiplied 参数（默认为 true）
    public boolean premultiplied = true;
    public int premultipliedLocation;

    public DarkenBlendFilter(Context context) {
        super(context, GlUtils.readRawShader(R.raw.gpu_darken_blend_filter, context));
    }

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // 设置 premultiplied 参数
        premultiplied = premultiplied;
        // With the field left at its default of true, the shader sees premultiplied == 1.
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
