/*
 * Plain mutable holder that bundles a context, an output size, a render-target pool, three GL
 * filters and parsed face data into one object.
 */
package app.filter3;

import android.content.Context;

import app.detect.ParsedFaceInfo;
import base.GlFilter;
import face.gl.FaceAdjustPassFilter;
import gpu.GlRenderer;

public final class FaceFilterState {
    public Context c;

    public int width;
    public int height;

    public GlRenderer renderTargetPool;
    public FaceAdjustPassFilter maskFilter;
    public SoftLightFilter blendFilter;
    public GlFilter passthroughFilter;
    public ParsedFaceInfo faceFeatures;
}
