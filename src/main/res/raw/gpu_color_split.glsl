// Splits the colour channels by (offsetX, offsetY); style picks how the channels move.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform int style;
uniform float offsetX;
uniform float offsetY;

void main()
{
    vec2 off = vec2(offsetX, offsetY);
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 a = texture2D(inputImageTexture, textureCoordinate + off);
    vec4 b = texture2D(inputImageTexture, textureCoordinate - off);
    if (style == 1) {
        // red forward, blue back
        gl_FragColor = vec4(a.r, c.g, b.b, c.a);
    } else if (style == 2) {
        gl_FragColor = vec4(c.r, a.g, b.b, c.a);
    } else if (style == 3) {
        // red and blue on the same side, green opposite
        gl_FragColor = vec4(a.r, b.g, a.b, c.a);
    } else {
        gl_FragColor = c;
    }
}
