/*
 * Runs a GlFilter whose shader may declare an int uniform "type", which is set to 0 whenever extra
 * uniforms are applied.
 */
package base;

import android.content.Context;
import android.opengl.GLES20;

public final class ModeFilter extends GlFilter {

    public int typeLocation;
    public ModeFilter(Context ctx, String vshader, String fshader) {
        super(ctx, vshader, fshader);
    }



    @Override
    public final void setExtraUniforms() {
        // A location of -1 means the shader has no "type" uniform, so nothing is sent.
        if (typeLocation != -1) {
            GLES20.glUniform1i(this.typeLocation, 0);
        }

    }

    @Override
    public final void onInit() {
        super.onInit();
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
    }


}
