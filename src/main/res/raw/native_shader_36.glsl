// Canvas overlay (TextureSlotFilter in OverlayConverter): the drawn overlay bitmap
// (inputImageTexture2, premultiplied) over the image (inputImageTexture).
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 over = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = over + base * (1.0 - over.a);
}
