// Expands (dilates) a mask: each pixel takes the strongest alpha around it.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main()
{
    const float r = 0.006;
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float a = c.a;
    a = max(a, texture2D(inputImageTexture, textureCoordinate + vec2(r, 0.0)).a);
    a = max(a, texture2D(inputImageTexture, textureCoordinate - vec2(r, 0.0)).a);
    a = max(a, texture2D(inputImageTexture, textureCoordinate + vec2(0.0, r)).a);
    a = max(a, texture2D(inputImageTexture, textureCoordinate - vec2(0.0, r)).a);
    a = max(a, texture2D(inputImageTexture, textureCoordinate + vec2(r, r) * 0.7).a);
    a = max(a, texture2D(inputImageTexture, textureCoordinate - vec2(r, r) * 0.7).a);
    a = max(a, texture2D(inputImageTexture, textureCoordinate + vec2(r, -r) * 0.7).a);
    a = max(a, texture2D(inputImageTexture, textureCoordinate - vec2(r, -r) * 0.7).a);
    gl_FragColor = vec4(vec3(a), a);
}
