// Spin blur (RotationBlurFilter): samples along an arc about the centre; mBlurRotation is the
// arc in degrees (sign gives the direction).
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture3;
uniform int frontBackType;
uniform float intensity;
uniform float length;
uniform vec2 inputSize;

vec2 pixelSize()
{
    return inputSize.x > 0.0 && inputSize.y > 0.0 ? inputSize : vec2(1080.0, 1440.0);
}

// Where the effect shows: frontBackType 0 outside the subject mask (inputImageTexture3 alpha),
// 1 inside it.
float effectArea()
{
    float m = texture2D(inputImageTexture3, textureCoordinate3).a;
    return frontBackType == 0 ? 1.0 - m : m;
}
uniform float mBlurRotation;

void main()
{
    vec2 size = pixelSize();
    vec2 aspect = vec2(size.x / size.y, 1.0);
    vec2 p = (textureCoordinate - 0.5) * aspect;
    float arc = radians(mBlurRotation) * max(intensity, 0.0);
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 16; i++) {
        float a = arc * (float(i) / 15.0 - 0.5);
        float s = sin(a);
        float c = cos(a);
        vec2 q = vec2(p.x * c - p.y * s, p.x * s + p.y * c);
        sum += texture2D(inputImageTexture, q / aspect + 0.5);
    }
    vec4 effect = sum / 16.0;
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, effect, effectArea());
}
