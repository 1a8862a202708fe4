// Makeup colour (ColorStrengthFilter): the material mask (inputImageTexture) coloured with
// inputColor at strength. readAlphaFromMask picks the mask channel: 0 alpha, 1 red,
// 2 luminance times alpha. premultiplied 1 gives premultiplied output.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
uniform vec4 inputColor;
uniform float strength;
uniform int readAlphaFromMask;
uniform int premultiplied;

void main()
{
    vec4 m = texture2D(inputImageTexture, textureCoordinate);
    float v = m.a;
    if (readAlphaFromMask == 1) {
        v = m.r;
    } else if (readAlphaFromMask == 2) {
        v = dot(m.rgb, W) * m.a;
    }
    float a = clamp(v * strength * inputColor.a, 0.0, 1.0);
    gl_FragColor = premultiplied == 1 ? vec4(inputColor.rgb * a, a) : vec4(inputColor.rgb, a);
}
