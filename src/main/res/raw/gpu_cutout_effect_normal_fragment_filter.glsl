// Cutout effect, normal mode: the effect image (inputImageTexture2, placed by mBlendMatrix)
// is laid over the image (inputImageTexture) by its alpha.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform mat4 mBlendMatrix;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec2 p = (mBlendMatrix * vec4(textureCoordinate2 * 2.0 - 1.0, 0.0, 1.0)).xy * 0.5 + 0.5;
    vec4 effect = vec4(0.0);
    if (p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {
        effect = texture2D(inputImageTexture2, p);
    }
    float a = effect.a + base.a * (1.0 - effect.a);
    vec3 rgb = a > 0.0 ? (effect.rgb * effect.a + base.rgb * base.a * (1.0 - effect.a)) / a : vec3(0.0);
    gl_FragColor = vec4(rgb, a);
}
