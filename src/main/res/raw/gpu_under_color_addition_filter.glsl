// Puts inputColor under the input: transparent parts show the colour.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec4 inputColor;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = c + inputColor * (1.0 - c.a);
}
