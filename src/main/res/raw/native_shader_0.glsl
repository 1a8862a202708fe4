// Wave / dynamic glitch (WaveFilter, GlitchDynamicFilter): rows of the prepared image
// (inputImageTexture2) shift sideways by positionArray (positionArrayLength bands); with
// isDynamicStrength 1 the shift scales with intensity.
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
uniform float positionArray[25];
uniform int positionArrayLength;
uniform int isDynamicStrength;

void main()
{
    float bands = float(positionArrayLength > 0 ? positionArrayLength : 1);
    float band = floor(clamp(textureCoordinate.y, 0.0, 0.999) * bands);
    float shift = 0.0;
    for (int i = 0; i < 25; i++) {
        if (float(i) == band) {
            shift = positionArray[i];
        }
    }
    float k = isDynamicStrength == 1 ? intensity : 1.0;
    float dir = mod(band, 2.0) < 1.0 ? 1.0 : -1.0;
    vec4 effect = texture2D(inputImageTexture2, textureCoordinate2 + vec2(shift * dir * 0.1 * k, 0.0));
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, effect, effectArea());
}
