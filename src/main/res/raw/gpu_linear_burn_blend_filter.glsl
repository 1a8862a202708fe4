// Linear burn: base (inputImageTexture) + layer (inputImageTexture2) - 1, by the layer alpha.
// premultiplied 1 means both inputs are premultiplied.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform int premultiplied;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 layer = texture2D(inputImageTexture2, textureCoordinate2);
    if (premultiplied == 1) {
        base.rgb = base.a > 0.0 ? base.rgb / base.a : vec3(0.0);
        layer.rgb = layer.a > 0.0 ? layer.rgb / layer.a : vec3(0.0);
    }
    vec3 burn = max(base.rgb + layer.rgb - 1.0, 0.0);
    vec3 rgb = mix(base.rgb, burn, layer.a);
    gl_FragColor = premultiplied == 1 ? vec4(rgb * base.a, base.a) : vec4(rgb, base.a);
}
