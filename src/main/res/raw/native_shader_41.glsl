// HSL adjust (HsvFilter): for each of `count` edited colours (at most 16), pixels whose hue
// lies in ranges[i] (start, end hue in 0..1, may wrap) move in hue, saturation and lightness
// by toValues[i] - fromValues[i], fading at the range ends.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform int count;
uniform vec3 fromValues[16];
uniform vec3 toValues[16];
uniform vec2 ranges[16];

vec3 rgb2hsl(vec3 c)
{
    float mx = max(c.r, max(c.g, c.b));
    float mn = min(c.r, min(c.g, c.b));
    float l = (mx + mn) * 0.5;
    float d = mx - mn;
    if (d < 0.00001) {
        return vec3(0.0, 0.0, l);
    }
    float s = l > 0.5 ? d / (2.0 - mx - mn) : d / (mx + mn);
    float h;
    if (mx == c.r) {
        h = (c.g - c.b) / d + (c.g < c.b ? 6.0 : 0.0);
    } else if (mx == c.g) {
        h = (c.b - c.r) / d + 2.0;
    } else {
        h = (c.r - c.g) / d + 4.0;
    }
    return vec3(h / 6.0, s, l);
}

float hue2rgb(float p, float q, float t)
{
    t = fract(t);
    if (t < 1.0 / 6.0) return p + (q - p) * 6.0 * t;
    if (t < 0.5) return q;
    if (t < 2.0 / 3.0) return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
    return p;
}

vec3 hsl2rgb(vec3 hsl)
{
    if (hsl.y <= 0.0) {
        return vec3(hsl.z);
    }
    float q = hsl.z < 0.5 ? hsl.z * (1.0 + hsl.y) : hsl.z + hsl.y - hsl.z * hsl.y;
    float p = 2.0 * hsl.z - q;
    return vec3(hue2rgb(p, q, hsl.x + 1.0 / 3.0), hue2rgb(p, q, hsl.x), hue2rgb(p, q, hsl.x - 1.0 / 3.0));
}

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 hsl = rgb2hsl(base.rgb);
    vec3 shift = vec3(0.0);
    for (int i = 0; i < 16; i++) {
        if (i >= count) {
            break;
        }
        float start = ranges[i].x;
        float end = ranges[i].y < start ? ranges[i].y + 1.0 : ranges[i].y;
        float h = hsl.x < start ? hsl.x + 1.0 : hsl.x;
        float width = max(end - start, 0.0001);
        float t = (h - start) / width;
        float weight = t >= 0.0 && t <= 1.0 ? sin(t * 3.14159265) : 0.0;
        shift += (toValues[i] - fromValues[i]) * weight * hsl.y;
    }
    vec3 outHsl = vec3(fract(hsl.x + shift.x), clamp(hsl.y + shift.y, 0.0, 1.0), clamp(hsl.z + shift.z, 0.0, 1.0));
    gl_FragColor = vec4(hsl2rgb(outHsl), base.a);
}
