// Glitch G6 (GlitchG6Filter): the colour-split, lookup-mapped image (inputImageTexture2) with
// blocky sideways jumps, in the effect area at intensity.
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
uniform sampler2D inputImageTexture2;

void main()
{
    float row = floor(textureCoordinate.y * 24.0);
    float r = fract(sin(row * 91.7) * 43758.5453);
    float jump = r > 0.8 ? (r - 0.8) * 0.25 * intensity : 0.0;
    vec4 effect = texture2D(inputImageTexture2, textureCoordinate2 + vec2(jump, 0.0));
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, effect, effectArea());
}
