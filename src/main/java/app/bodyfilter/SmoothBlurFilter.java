package app.bodyfilter;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * Body tall / slim: stretches one segment of the image along one axis (mode 1 is vertical for
 * tall, 0 horizontal for slim) so the whole length goes from prevTotalLength to dstTotalLength;
 * the parts before and after the segment keep their scale and the result is fitted into the frame.
 */
public final class SmoothBlurFilter extends GlFilter {
    public int modeLocation = -1;
    public int segmentLocation = -1;

    public SmoothBlurFilter(Context context) {
        super(context, "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float mode;\n" +
                "uniform vec4 segment;\n" +
                "float remap(float t) {\n" +
                "    float s = segment.y - segment.x;\n" +
                "    if (s <= 0.0 || segment.z <= 0.0 || segment.w <= 0.0) return t;\n" +
                "    float d = segment.w / segment.z;\n" +
                "    float s2 = max(s + d - 1.0, 0.0001);\n" +
                "    float u = t * d;\n" +
                "    if (u < segment.x) return u;\n" +
                "    if (u < segment.x + s2) return segment.x + (u - segment.x) * s / s2;\n" +
                "    return u - (s2 - s);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    vec2 c = textureCoordinate;\n" +
                "    if (mode > 0.5) { c.y = remap(c.y); } else { c.x = remap(c.x); }\n" +
                "    gl_FragColor = texture2D(inputImageTexture, c);\n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        modeLocation = GLES20.glGetUniformLocation(programId, "mode");
        segmentLocation = GLES20.glGetUniformLocation(programId, "segment");
    }

    /** The segment [srcStartRatio, srcEndRatio] (0..1 of the axis) and the lengths before and after. */
    public void setSegmentRange(float srcStartRatio, float srcEndRatio, float prevTotalLength, float dstTotalLength) {
        setFloatVec4(segmentLocation, new float[]{srcStartRatio, srcEndRatio, prevTotalLength, dstTotalLength});
    }
}
