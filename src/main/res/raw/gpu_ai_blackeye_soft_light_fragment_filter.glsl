// Soft light of the first pass (inputImageTexture) with the mask (inputImageTexture2),
// applied at blendWeight strength.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float blendWeight;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 m = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    vec3 b = base.rgb;
    vec3 low = 2.0 * b * m + b * b * (1.0 - 2.0 * m);
    vec3 high = sqrt(b) * (2.0 * m - 1.0) + 2.0 * b * (1.0 - m);
    vec3 soft = mix(low, high, step(0.5, m));
    gl_FragColor = vec4(mix(b, soft, clamp(blendWeight, 0.0, 1.0)), base.a);
}
