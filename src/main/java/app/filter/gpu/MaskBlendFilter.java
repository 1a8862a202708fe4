/*
 * Combines two mask textures with a fragment shader read from a raw resource. create returns the
 * previous instance unchanged when GlUtils.isValid accepts it. Otherwise it builds a new filter
 * whose vertex shader applies uMVPMatrix and passes two coordinate sets, and calls init before
 * returning it.
 */
package app.filter.gpu;

import android.content.Context;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

/**
 * MaskBlendFilter - 用于合成两个 mask 层
 * 输入：
 *   - inputImageTexture: 第一个纹理
 *   - inputImageTexture2: 第二个纹理
 */
public final class MaskBlendFilter extends EffectFilter {
    /**
     * Callers pass their current instance as old and keep the result; a new filter, with a new
     * resource read, is built only when old fails the check.
     */
    public static MaskBlendFilter create(Context context, MaskBlendFilter old) {
        if (GlUtils.isValid(old)) {
            return old;
        }

        MaskBlendFilter filter = new MaskBlendFilter(context,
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
                // 从 raw 资源读取 fragment shader
                GlUtils.readRawShader(R.raw.gpu_mask_blend_fragment_filter, context));
        // create calls init itself before handing the filter back.
        filter.init();
        return filter;
    }

    public MaskBlendFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
