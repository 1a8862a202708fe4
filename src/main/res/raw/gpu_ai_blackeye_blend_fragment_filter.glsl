// Dark-circle blend: the retouched image (inputImageTexture3) replaces the base
// (inputImageTexture) where the model mask (inputImageTexture2) is bright.
// The vertex stage passes one coordinate set, used for all three textures.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    vec4 retouched = texture2D(inputImageTexture3, textureCoordinate);
    gl_FragColor = vec4(mix(base.rgb, retouched.rgb, mask), base.a);
}
