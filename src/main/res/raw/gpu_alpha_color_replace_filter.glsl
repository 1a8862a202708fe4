// Keeps the input's alpha and replaces its colour with inputColor (alpha scaled by inputColor.a).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec4 inputColor;

void main()
{
    float a = texture2D(inputImageTexture, textureCoordinate).a;
    gl_FragColor = vec4(inputColor.rgb, a * inputColor.a);
}
