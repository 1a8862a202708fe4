// Multiply blend: base (inputImageTexture) multiplied by overlay (inputImageTexture2).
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
        gl_FragColor = over * base + over * (1.0 - base.a) + base * (1.0 - over.a);
    } else {
        vec3 mul = base.rgb * over.rgb;
        gl_FragColor = vec4(mix(base.rgb, mul, over.a), max(base.a, over.a));
    }
}
