// Dot mosaic (ScaleFilterSevenB): round dots `length` pixels wide on a dark ground.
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

void main()
{
    vec2 size = pixelSize();
    float cell = max(length, 2.0);
    vec2 px = textureCoordinate * size;
    vec2 c = (floor(px / cell) + 0.5) * cell;
    float d = distance(px, c) / (cell * 0.5);
    vec4 dot = texture2D(inputImageTexture, c / size);
    vec4 effect = vec4(dot.rgb * (1.0 - smoothstep(0.85, 1.0, d)), dot.a);
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, effect, effectArea());
}
