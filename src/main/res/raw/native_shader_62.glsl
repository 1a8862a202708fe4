// Head enlarge (PointBulgeFilter): pixels within radius of center (0..1, radius relative to the
// width; textureSize keeps it round) are magnified for positive intensity, shrunk for negative.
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
    vec2 d = vec2(textureCoordinate.x - center.x, (textureCoordinate.y - center.y) * aspect);
    float r = max(radius, 0.0001);
    float dist = distance(d, vec2(0.0));
    vec2 p = textureCoordinate;
    if (dist < r) {
        float t = 1.0 - dist / r;
        d *= 1.0 - clamp(intensity, -1.0, 1.0) * t * t * 0.5;
        p = center + vec2(d.x, d.y / aspect);
    }
    gl_FragColor = texture2D(inputImageTexture, p);
}
