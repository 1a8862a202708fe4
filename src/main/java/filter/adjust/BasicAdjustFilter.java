package filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.adjust.LutFilter;

/**
 * The basic-adjust program (native shader 58) under AdjustFilter's field names; each location is
 * the uniform the shader declares for that field. It is the same program the selective LutFilter
 * drives, so an area mask can hold it as its LUT pass.
 */
public class BasicAdjustFilter extends LutFilter {
    public int offsetXLocation;
    public int offsetYLocation;
    public int skewXLocation;
    public int skewYLocation;
    public int scaleXLocation;
    public int rotationLocation;
    public int scaleYLocation;
    public int perspectiveXLocation;
    public int perspectiveYLocation;
    public int toneHueLocation;
    public int maskTextureBlendLevelLocation;
    public int blurTexelOffsetLocation;
    public int placeHolder2Location;

    public BasicAdjustFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        offsetXLocation = GLES20.glGetUniformLocation(programId, "brightness");
        offsetYLocation = GLES20.glGetUniformLocation(programId, "exposure");
        skewXLocation = GLES20.glGetUniformLocation(programId, "contrast");
        skewYLocation = GLES20.glGetUniformLocation(programId, "complexion");
        scaleXLocation = GLES20.glGetUniformLocation(programId, "vibrance");
        rotationLocation = GLES20.glGetUniformLocation(programId, "saturation");
        scaleYLocation = GLES20.glGetUniformLocation(programId, "temperature");
        perspectiveXLocation = GLES20.glGetUniformLocation(programId, "tint");
        perspectiveYLocation = GLES20.glGetUniformLocation(programId, "fade");
        toneHueLocation = GLES20.glGetUniformLocation(programId, "vignette");
        maskTextureBlendLevelLocation = GLES20.glGetUniformLocation(programId, "highlights");
        blurTexelOffsetLocation = GLES20.glGetUniformLocation(programId, "shadows");
        placeHolder2Location = GLES20.glGetUniformLocation(programId, "ambiance");
    }
}
