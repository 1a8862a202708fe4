// Cuts the subject out: the image (inputImageTexture) keeps its colour where the cutout mask
// (inputImageTexture2) is set and becomes transparent elsewhere.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);
    float m = mask.a < 1.0 ? mask.a : mask.r;
    gl_FragColor = vec4(image.rgb, image.a * m);
}
