/*
 * Supplies one initialized effect filter that pairs an inline vertex shader, which passes two
 * texture coordinate sets through, with a fragment shader read from a raw resource.
 */
package app.filter3;

import android.content.Context;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.EffectFilter;

public final class FinalBlendFilter extends EffectFilter {
    /**
     * Returns the given filter when GlUtils.isValid accepts it; otherwise builds, initializes and
     * returns a new one, so callers must keep the returned reference.
     */
    public static FinalBlendFilter getOrCreate(Context context, FinalBlendFilter finalBlendFilter) {
        if (GlUtils.isValid(finalBlendFilter)) {
            return finalBlendFilter;
        }
        FinalBlendFilter finalBlendFilter2 = new FinalBlendFilter(context,
                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                GlUtils.readRawResource(R.raw.gpu_ai_final_blend_fragment_filter, context));
        finalBlendFilter2.init();
        return finalBlendFilter2;
    }

    public FinalBlendFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
