// Double chin: the model result (inputImageTexture2) replaces the input (inputImageTexture)
// inside the blurred chin mask (inputImageTexture3). One coordinate set serves all textures.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 result = texture2D(inputImageTexture2, textureCoordinate);
    float mask = texture2D(inputImageTexture3, textureCoordinate).r;
    gl_FragColor = vec4(mix(base.rgb, result.rgb, mask), base.a);
}
