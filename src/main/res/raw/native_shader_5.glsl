// Foundation (NativeShaderFilter): soft light of the foundation colour (inputImageTexture2, a
// solid colour) on the face (inputImageTexture).
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 f = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    vec3 b = base.rgb;
    vec3 soft = mix(2.0 * b * f + b * b * (1.0 - 2.0 * f), sqrt(b) * (2.0 * f - 1.0) + 2.0 * b * (1.0 - f), step(0.5, f));
    gl_FragColor = vec4(mix(b, soft, 0.6), base.a);
}
