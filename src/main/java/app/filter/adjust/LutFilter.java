package app.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * Selective adjust pass over the basic-adjust program (native shader 58). Field names follow
 * SelectiveMask; each location is looked up under the uniform name the shader declares. hue,
 * sharpness and grain have no uniform there, so their locations stay -1 and GL ignores them.
 */
public class LutFilter extends EffectFilter {
    public int brightnessLocation;
    public int saturationLocation;
    public int contrastLocation;
    public int hueLocation;
    public int warmthLocation;
    public int highlightLocation;
    public int shadowLocation;
    public int sharpnessLocation;
    public int grainLocation;
    public int fadeLocation;
    public int tintLocation;

    public LutFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(programId, "brightness");
        saturationLocation = GLES20.glGetUniformLocation(programId, "saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "contrast");
        hueLocation = GLES20.glGetUniformLocation(programId, "hue");
        warmthLocation = GLES20.glGetUniformLocation(programId, "temperature");
        highlightLocation = GLES20.glGetUniformLocation(programId, "highlights");
        shadowLocation = GLES20.glGetUniformLocation(programId, "shadows");
        sharpnessLocation = GLES20.glGetUniformLocation(programId, "sharpness");
        grainLocation = GLES20.glGetUniformLocation(programId, "grain");
        fadeLocation = GLES20.glGetUniformLocation(programId, "fade");
        tintLocation = GLES20.glGetUniformLocation(programId, "tint");
    }
}
