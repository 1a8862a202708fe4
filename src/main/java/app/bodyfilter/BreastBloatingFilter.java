/*
 * Applies both bulges in one fragment pass by remapping where each pixel samples from. The right
 * bulge is applied to the coordinate the left bulge already moved, so overlapping circles combine.
 * onInit only looks up the uniform locations; their values are set elsewhere.
 */
package app.bodyfilter;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * Breast enlarge: two round bulges (leftCenter / leftRadius and rightCenter / rightRadius, in 0..1
 * texture units, radii relative to the width), magnified for positive intensity and shrunk for
 * negative, the same way as the radial hip bulge.
 */
public final class BreastBloatingFilter extends GlFilter {
    /**
     * Each location stays -1 until onInit runs.
     */
    public int sizeLocation = -1;
    public int leftCenterLocation = -1;
    public int rightCenterLocation = -1;
    public int leftRadiusLocation = -1;
    public int rightRadiusLocation = -1;
    public int intensityLocation = -1;

    public BreastBloatingFilter(Context context) {
        // In bulge, the y offset is scaled by height / width so distances are in width units and
        // the circle is round in pixels. The offset shrinks by intensity * t * t, where t = 1 -
        // dist / radius: with intensity 0.5, radius 0.5 and dist 0.25, t = 0.5 and the sample
        // comes from 0.875 of the way out, pulling content outward. The factor is 1 at the rim, so
        // there is no seam, and 1 - intensity at the centre. A radius at or below zero leaves the
        // point unchanged, and an unset textureSize falls back to aspect 1.
        super(context, "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform vec2 textureSize;\n" +
                "uniform vec2 leftCenter;\n" +
                "uniform vec2 rightCenter;\n" +
                "uniform float leftRadius;\n" +
                "uniform float rightRadius;\n" +
                "uniform float intensity;\n" +
                "vec2 bulge(vec2 p, vec2 center, float radius, float aspect) {\n" +
                "    vec2 d = vec2(p.x - center.x, (p.y - center.y) * aspect);\n" +
                "    float dist = length(d);\n" +
                "    float r = max(radius, 0.0001);\n" +
                "    if (radius <= 0.0 || dist >= r) return p;\n" +
                "    float t = 1.0 - dist / r;\n" +
                "    d *= 1.0 - clamp(intensity, -1.0, 1.0) * t * t;\n" +
                "    return center + vec2(d.x, d.y / aspect);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    float aspect = textureSize.x > 0.0 && textureSize.y > 0.0 ? textureSize.y / textureSize.x : 1.0;\n" +
                "    vec2 p = bulge(textureCoordinate, leftCenter, leftRadius, aspect);\n" +
                "    p = bulge(p, rightCenter, rightRadius, aspect);\n" +
                "    gl_FragColor = texture2D(inputImageTexture, p);\n" +
                "}");
    }

    @Override
    public void onInit() {
        // super.onInit must run first because it links the program whose id these lookups use.
        super.onInit();
        sizeLocation = GLES20.glGetUniformLocation(programId, "textureSize");
        leftCenterLocation = GLES20.glGetUniformLocation(programId, "leftCenter");
        rightCenterLocation = GLES20.glGetUniformLocation(programId, "rightCenter");
        leftRadiusLocation = GLES20.glGetUniformLocation(programId, "leftRadius");
        rightRadiusLocation = GLES20.glGetUniformLocation(programId, "rightRadius");
        intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    }
}
