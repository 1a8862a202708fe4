// Darken blend: the darker of base (inputImageTexture) and overlay (inputImageTexture2).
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
        vec3 rgb = min(over.rgb * base.a, base.rgb * over.a) + over.rgb * (1.0 - base.a) + base.rgb * (1.0 - over.a);
        gl_FragColor = vec4(rgb, base.a + over.a - base.a * over.a);
    } else {
        gl_FragColor = vec4(mix(base.rgb, min(base.rgb, over.rgb), over.a), max(base.a, over.a));
    }
}
