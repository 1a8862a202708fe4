// Colour dodge: base (inputImageTexture) brightened by overlay (inputImageTexture2).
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
    vec3 b = base.rgb;
    vec3 o = over.rgb;
    if (premultiplied == 1) {
        // work on straight colours, then premultiply again
        b = base.a > 0.0 ? base.rgb / base.a : vec3(0.0);
        o = over.a > 0.0 ? over.rgb / over.a : vec3(0.0);
    }
    vec3 dodge = min(b / max(1.0 - o, 0.0001), 1.0);
    vec3 rgb = mix(b, dodge, over.a);
    float a = max(base.a, over.a);
    gl_FragColor = premultiplied == 1 ? vec4(rgb * a, a) : vec4(rgb, a);
}
