// Waist slim (ScopeEffectProgram): inside scopeRect (left, top, right, bottom in 0..1), turned by rotationAngle (radians)
// about rotationCenter, pixels are squeezed (positive intensity) or widened (negative) across
// the rect's width, fading towards its edges. textureSize keeps the rotation true to the image.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 textureSize;
uniform vec4 scopeRect;
uniform vec2 rotationCenter;
uniform float rotationAngle;
uniform float intensity;

void main()
{
    vec2 size = textureSize.x > 0.0 && textureSize.y > 0.0 ? textureSize : vec2(1.0);
    vec2 p = (textureCoordinate - rotationCenter) * size;
    float c = cos(rotationAngle);
    float s = sin(rotationAngle);
    vec2 local = vec2(p.x * c + p.y * s, -p.x * s + p.y * c) / size + rotationCenter;
    vec2 halfSize = max((scopeRect.zw - scopeRect.xy) * 0.5, vec2(0.0001));
    vec2 mid = (scopeRect.xy + scopeRect.zw) * 0.5;
    vec2 q = (local - mid) / halfSize;
    vec2 src = textureCoordinate;
    if (abs(q.x) < 1.0 && abs(q.y) < 1.0) {
        float fade = (1.0 - q.y * q.y) * (1.0 - abs(q.x));
        float k = 1.0 + clamp(intensity, -1.0, 1.0) * 0.3 * fade;
        vec2 moved = vec2(mid.x + (local.x - mid.x) * k, local.y);
        vec2 back = (moved - rotationCenter) * size;
        src = vec2(back.x * c - back.y * s, back.x * s + back.y * c) / size + rotationCenter;
    }
    gl_FragColor = texture2D(inputImageTexture, src);
}
