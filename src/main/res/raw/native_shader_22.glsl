// Light spots (SpotBlurFilter): the stack-blurred frame (blurTexture) with the drawn spot
// pattern layer (inputImageTexture2) screened over it.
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
uniform sampler2D blurTexture;

void main()
{
    vec4 blurred = texture2D(blurTexture, textureCoordinate);
    vec4 spots = texture2D(inputImageTexture2, textureCoordinate2);
    vec4 effect = vec4(1.0 - (1.0 - blurred.rgb) * (1.0 - spots.rgb * spots.a), blurred.a);
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, effect, effectArea());
}
