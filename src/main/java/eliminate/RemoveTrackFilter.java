/*
 * Filter with three texture coordinates whose fragment shader is read from a raw resource. create
 * hands back an initialized instance. onInit resolves the trackColor and paintType uniforms, and
 * setTrackColor needs that location before it can upload a color.
 */
package eliminate;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import app.gl.GlUtils;
import com.jalralin.process.R;
import factory.ThirdTextureFilter;

public final class RemoveTrackFilter extends ThirdTextureFilter {

    public int trackColorLocation;
    public int trackColor;
    public int paintTypeLocation;

    /**
     * Returns old unchanged when GlUtils reports it initialized, so repeated calls do not build a
     * new program; otherwise a new instance is created and init is called on it.
     */
    public static  RemoveTrackFilter create(Context context, RemoveTrackFilter old) {
        if (GlUtils.isInitialized(old)) {
            return old;
        }
        RemoveTrackFilter filter = new RemoveTrackFilter(context,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                GlUtils.readShader(R.raw.gpu_remove_track_fragment_filter, context));
        filter.init();
        return filter;
    }

    public RemoveTrackFilter(Context context, String vertexShaderContent,
                              String fragmentShaderContent){
        super(context, vertexShaderContent, fragmentShaderContent);
    }

    /**
     * Stores the packed color and splits it into RGBA channels divided by 255; for example
     * 0x80FF0000 gives (1, 0, 0, about 0.502).
     */
    public final void setTrackColor(int track) {
        trackColor = track;
        // RGBA 归一化到 0..1
        float[] color = new float[]{
                Color.red(track) / 255.0f,
                Color.green(trackColor) / 255.0f,
                Color.blue(trackColor) / 255.0f,
                Color.alpha(trackColor) / 255.0f};

        setFloatVec4(trackColorLocation, color);
    }

    @Override
    public final void onInit() {
        super.onInit();
        trackColorLocation = GLES20.glGetUniformLocation(programId, "trackColor");
        paintTypeLocation = GLES20.glGetUniformLocation(programId, "paintType");
    }
}
