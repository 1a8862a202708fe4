// Background styles (StyleFilter): style 0 black and white, 1 sepia, 2 high contrast,
// 3 colour negative, mixed in by intensity.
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
uniform int style;

void main()
{
    vec2 size = pixelSize();
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    vec3 s;
    if (style == 1) {
        s = vec3(l * 1.07, l * 0.74, l * 0.43) + vec3(0.1, 0.05, 0.0);
    } else if (style == 2) {
        s = smoothstep(0.25, 0.75, c.rgb);
    } else if (style == 3) {
        s = 1.0 - c.rgb;
    } else {
        s = vec3(l);
    }
    vec4 effect = vec4(mix(c.rgb, clamp(s, 0.0, 1.0), clamp(intensity, 0.0, 1.0) * 0.5 + 0.5), c.a);
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, effect, effectArea());
}
