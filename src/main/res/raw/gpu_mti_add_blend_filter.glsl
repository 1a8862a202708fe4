// Additive blend of two glow layers (premultiplied): base (inputImageTexture) plus
// inputImageTexture2.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 add = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = min(base + add, vec4(1.0));
}
