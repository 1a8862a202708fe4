/*
 * Effect filter built from one fragment shader that also resolves the textureSize and
 * dstChannelType uniform locations so each pass can set them.
 */
package eliminate;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

public final class MaskBlendFilter extends EffectFilter {

    public int dstChannelTypeLocation;
    public int textureSizeLocation;

    public MaskBlendFilter(Context context, String fragmentShaderContent) {
        super(context, fragmentShaderContent);
    }

    @Override
    public final void onInit() {
        // Base init creates programId, so it must run before the lookups.
        super.onInit();
        textureSizeLocation = GLES20.glGetUniformLocation(programId,"textureSize");
        dstChannelTypeLocation = GLES20.glGetUniformLocation(programId,"dstChannelType");
    }
}
