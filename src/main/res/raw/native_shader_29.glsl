// Face/body mesh warp, fragment (FaceWarpFilter, BodyWarpFilter): samples the image at the
// coordinates the warped mesh carries.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
