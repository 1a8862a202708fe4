/*
 * Runs a GL filter whose program may expose an isPhoto integer uniform, and owns a second
 * ModeFilter whose shader converts colours between straight and premultiplied alpha.
 * onProgramCreated looks up uniform locations once the base program exists, then initialises the
 * inner filter. onBind pushes the stored photo flag again on every bind, so a flag set before the
 * location was known still reaches the shader later. release destroys the inner filter.
 */
package app.glow;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;
import base.ModeFilter;

public class GlowFilter extends GlFilter {
    public final ModeFilter innerFilter;
    public boolean photoMode = true;
    public int photoLocation = -1;

    public GlowFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
        // The inner shader chooses its output by the type uniform: 1 multiplies rgb by alpha, 2
        // divides rgb by alpha, and any other value passes the sample through unchanged.
        ModeFilter modeFilter = new ModeFilter(this.context, "uniform mat4 uMVPMatrix;attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform int type;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    if (type == 1) {\n" +
                "        gl_FragColor = vec4(color.rgb*color.a, color.a);\n" +
                "    } else if (type == 2) {\n" +
                "       gl_FragColor = vec4(color.rgb/color.a, color.a);\n" +
                "    } else {\n" +
                "        gl_FragColor = color;\n" +
                "    }\n" +
                "}");
        // -1 marks the type uniform location as not known.
        modeFilter.typeLocation = -1;
        this.innerFilter = modeFilter;
    }

    @Override
    public void release() {
        GlFilter filter = innerFilter;
        if (filter != null) {
            filter.destroy();
        }
    }

    @Override
    public void onProgramCreated() {
        super.onProgramCreated();
        GLES20.glGetUniformLocation(this.program, "level");
        GLES20.glGetUniformLocation(this.program, "inputSize");
        // Only the isPhoto location is kept; it stays -1 when the program has no such uniform, and
        // setPhotoMode then stores the flag without uploading it.
        this.photoLocation = GLES20.glGetUniformLocation(this.program, "isPhoto");
        GLES20.glGetUniformLocation(this.program, "iTime");
        GLES20.glGetUniformLocation(this.program, "xOff");
        GLES20.glGetUniformLocation(this.program, "effectValue");
        // The inner filter is initialised only after this filter's own program setup has run.
        this.innerFilter.init();
    }

    @Override
    public final void onBind() {
        super.onBind();
        // Re-sends the stored flag on each bind, because a value set while photoLocation was -1
        // was never uploaded.
        setPhotoMode(photoMode);
    }

    /**
     * 设置是否是照片模式
     *
     * @param photoMode true=照片模式
     */
    public final void setPhotoMode(final boolean photoMode) {
        this.photoMode = photoMode;
        // The field is always updated, even when nothing can be uploaded yet.
        int photoLocation = this.photoLocation;
        if (photoLocation != -1) {
            this.setInteger(photoLocation, photoMode ? 1 : 0);
        }
    }
}
