// Round bulge: pixels within radius of center (both in 0..1 texture units, radius relative
// to the width; textureSize keeps the circle round) are magnified for positive intensity
// and shrunk for negative.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 textureSize;
uniform vec2 center;
uniform float radius;
uniform float intensity;

void main()
{
    float aspect = textureSize.x > 0.0 && textureSize.y > 0.0 ? textureSize.y / textureSize.x : 1.0;
    vec2 p = textureCoordinate;
    vec2 d = vec2(p.x - center.x, (p.y - center.y) * aspect);
    float dist = length(d);
    float r = max(radius, 0.0001);
    if (dist < r) {
        float t = 1.0 - dist / r;
        float k = 1.0 - clamp(intensity, -1.0, 1.0) * t * t;
        d *= k;
        p = center + vec2(d.x, d.y / aspect);
    }
    gl_FragColor = texture2D(inputImageTexture, p);
}
