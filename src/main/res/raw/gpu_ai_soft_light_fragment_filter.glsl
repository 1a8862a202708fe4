// Soft light of the input (inputImageTexture) with the model's mask image (inputImageTexture2).
// Mask values at or below blendThreshold leave the input unchanged.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float blendThreshold;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 b = base.rgb;
    vec3 m = mask.rgb;
    vec3 low = 2.0 * b * m + b * b * (1.0 - 2.0 * m);
    vec3 high = sqrt(b) * (2.0 * m - 1.0) + 2.0 * b * (1.0 - m);
    vec3 soft = mix(low, high, step(0.5, m));
    float use = step(blendThreshold, mask.a) * mask.a;
    gl_FragColor = vec4(mix(b, soft, use), base.a);
}
