// Puts the soft-light result (inputImageTexture3) over the input (inputImageTexture) inside the
// mask (inputImageTexture2). One coordinate set serves all three textures.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    vec4 soft = texture2D(inputImageTexture3, textureCoordinate);
    gl_FragColor = vec4(mix(base.rgb, soft.rgb, mask), base.a);
}
