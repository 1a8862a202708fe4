// Fire glow line: a soft band across the strip. Width and alpha run from start to end along the
// outline; uThickness is the solid core and uDiffusion the fall-off; the colour comes from the
// lineColors stops (lineColorsProgress 0 = centre, 1 = edge).
precision highp float;
varying vec2 vTexCoord;
uniform vec2 uResolution;
uniform float uStartWidth;
uniform float uEndWidth;
uniform float uStartAlpha;
uniform float uEndAlpha;
uniform float uThickness;
uniform float uDiffusion;
uniform vec4 lineColors[10];
uniform float lineColorsProgress[10];
uniform int lineColorsCount;

vec4 lineColor(float t)
{
    vec4 c = lineColors[0];
    for (int i = 1; i < 10; i++) {
        if (i >= lineColorsCount) {
            break;
        }
        float p0 = lineColorsProgress[i - 1];
        float p1 = lineColorsProgress[i];
        float k = p1 > p0 ? clamp((t - p0) / (p1 - p0), 0.0, 1.0) : step(p1, t);
        c = mix(c, lineColors[i], k);
    }
    return c;
}

void main()
{
    float along = clamp(vTexCoord.x, 0.0, 1.0);
    float width = max(mix(uStartWidth, uEndWidth, along), 0.0001);
    float across = abs(vTexCoord.y) * 2.0 / width;
    float core = uThickness;
    float glow = 1.0 - smoothstep(core, core + max(uDiffusion, 0.0001), across);
    vec4 c = lineColor(clamp(across, 0.0, 1.0));
    float a = c.a * glow * mix(uStartAlpha, uEndAlpha, along);
    gl_FragColor = vec4(c.rgb * a, a);
}
