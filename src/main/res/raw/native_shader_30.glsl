// Split tone, highlights (ShadowOffsetFilter, colorText): the tone colour (inputImageTexture2, a 1x1 colour) is
// soft-lit into the highlights of the image, by amount.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
const vec3 W = vec3(0.299, 0.587, 0.114);
uniform float amount;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 tone = texture2D(inputImageTexture2, vec2(0.5)).rgb;
    float l = dot(base.rgb, W);
    float weight = smoothstep(0.35, 1.0, l);
    vec3 b = base.rgb;
    vec3 soft = mix(2.0 * b * tone + b * b * (1.0 - 2.0 * tone), sqrt(b) * (2.0 * tone - 1.0) + 2.0 * b * (1.0 - tone), step(0.5, tone));
    gl_FragColor = vec4(mix(b, soft, clamp(amount, 0.0, 1.0) * weight), base.a);
}
