/*
 * A two-input shader filter. After the program is built, it looks up the "enhancePercent" and
 * "showAllEnhancedEffects" uniforms. Its texture-id and size setters only store the values.
 */
package gl.effects;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.TwoInputFilter;
import geometry2.GlErrorCheck;

public final class EnhanceFilter extends TwoInputFilter {

    public GlTextureInfo texture;
    public String label;

    public int showAllEffectsLocation;
    public int enhancePercentLocation;

    public EnhanceFilter(final Context context, final String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        // GL returns -1 for a uniform the shader does not declare or use.
        enhancePercentLocation = GLES20.glGetUniformLocation(programId, "enhancePercent");
        showAllEffectsLocation = GLES20.glGetUniformLocation(programId, "showAllEnhancedEffects");
    }

    @Override
    public final void release() {
        // The second texture is deleted only once the filter is ready. The id is reset to -1
        // either way.
        if (isReady) {
            GlErrorCheck.deleteTexture(texture2Id);
        }
        texture2Id = -1;
        GlUtils.releaseTexture(texture);
    }

    @Override
    public final void setTextureId(final int id) {
        textureId = id;
    }

    @Override
    public final void setSize(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
    }
}
