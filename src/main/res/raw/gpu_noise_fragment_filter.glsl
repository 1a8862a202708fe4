// Grain: adds the noise texture (inputImageTexture2, grey 0.5 = none) to the image
// (inputImageTexture) at contrast (ContrastFilter's uniform; 1 = full grain).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float contrast;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float n = texture2D(inputImageTexture2, textureCoordinate2).r - 0.5;
    gl_FragColor = vec4(clamp(base.rgb + n * contrast, 0.0, 1.0), base.a);
}
