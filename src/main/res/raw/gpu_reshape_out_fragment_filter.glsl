// Reshape output: the reshaped image (inputImageTexture) with the protected layer
// (inputImageTexture2, premultiplied) laid on top; the unreshaped image (inputImageTexture3)
// fills pixels the reshape left empty.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 reshaped = texture2D(inputImageTexture, textureCoordinate);
    vec4 protect = texture2D(inputImageTexture2, textureCoordinate2);
    vec4 base = texture2D(inputImageTexture3, textureCoordinate3);
    vec4 c = reshaped.a > 0.0 ? reshaped : base;
    gl_FragColor = protect + c * (1.0 - protect.a);
}
