/*
 * Effect shader with a fourth texture input that caches the locations of its scaleFactor, iFrame
 * and numIterations uniforms in onInit. SmoothPointFilter writes iFrame and numIterations on each
 * of its 30 passes. shouldBypass always reports true.
 */
package gpu.effect;

import android.content.Context;
import android.opengl.GLES20;

import factory.FourthTextureFilter;

public final class IterativeScaleFilter extends FourthTextureFilter {
    public int iFrameLocation;
    public int numIterationsLocation;
    public int scaleFactorLocation;

    public IterativeScaleFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final boolean shouldBypass() {
        return true;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // These fields stay 0 until onInit runs, so callers may write the uniforms only after
        // initialization.
        this.scaleFactorLocation = GLES20.glGetUniformLocation(this.programId, "scaleFactor");
        this.iFrameLocation = GLES20.glGetUniformLocation(this.programId, "iFrame");
        this.numIterationsLocation = GLES20.glGetUniformLocation(this.programId, "numIterations");
    }
}
