// Masked blend of premultiplied layers: the layer (inputImageTexture2) over the base
// (inputImageTexture) where the mask (inputImageTexture3, sampled with the base coordinates)
// is set. premultiplied 0 treats the colours as straight.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform int premultiplied;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 layer = texture2D(inputImageTexture2, textureCoordinate2);
    float m = texture2D(inputImageTexture3, textureCoordinate).a;
    if (premultiplied == 0) {
        layer.rgb *= layer.a;
        base.rgb *= base.a;
    }
    layer *= m;
    vec4 c = layer + base * (1.0 - layer.a);
    if (premultiplied == 0 && c.a > 0.0) {
        c.rgb /= c.a;
    }
    gl_FragColor = c;
}
