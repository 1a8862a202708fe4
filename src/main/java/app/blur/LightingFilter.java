/*
 * Looks up the light-shader uniforms and binds an extra normal texture before each draw;
 * LightingGroupFilter supplies the uniform values and the texture id.
 */
package app.blur;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

public final class LightingFilter extends GlFilter {
    public int lightIntensityLocation;
    public int lightPosLocation;
    public int lightRadiusLocation;
    public int normalTextureId;
    public int normalTextureLocation;

    public LightingFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void bindExtraTexture() {
        // Skipped while the id is still -1, the value ensureNormalLightFilter sets before init;
        // renderLight replaces it with the target's normal texture.
        if (this.normalTextureId != -1) {
            GLES20.glActiveTexture(33987);
            GLES20.glBindTexture(3553, this.normalTextureId);
            GLES20.glUniform1i(this.normalTextureLocation, 3);
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Locations are read after super.onInit so the program exists; a name the shader lacks
        // gives -1.
        this.normalTextureLocation = GLES20.glGetUniformLocation(this.program, "normalTexture");
        this.lightPosLocation = GLES20.glGetUniformLocation(this.program, "lightPos");
        this.lightIntensityLocation = GLES20.glGetUniformLocation(this.program, "lightIntensity");
        this.lightRadiusLocation = GLES20.glGetUniformLocation(this.program, "lightRadius");
    }
}
