// Pyramid blur plain stage (PlainShaderFilter): 5-tap blur with a one-pixel step
// (inputSize is the frame size).
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 inputSize;

void main()
{
    vec2 d = 1.0 / (inputSize.x > 0.0 ? inputSize : vec2(512.0));
    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.4;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0)) * 0.15;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0)) * 0.15;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y)) * 0.15;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y)) * 0.15;
    gl_FragColor = sum;
}
