// Screen blend: base (inputImageTexture) screened with overlay (inputImageTexture2).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform int premultiplied;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 over = texture2D(inputImageTexture2, textureCoordinate2);
    if (premultiplied == 1) {
        // premultiplied colours screen directly, alpha follows the over operator
        gl_FragColor = base + over - base * over;
    } else {
        vec3 screen = 1.0 - (1.0 - base.rgb) * (1.0 - over.rgb);
        gl_FragColor = vec4(mix(base.rgb, screen, over.a), max(base.a, over.a));
    }
}
