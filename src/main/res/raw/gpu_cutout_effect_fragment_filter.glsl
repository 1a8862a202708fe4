// Cutout effect: the subject (inputImageTexture) over the rendered effect layer
// (inputImageTexture2, placed by mBgMatrix); inputImageTexture3 is unused here.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform mat4 mBgMatrix;

void main()
{
    vec4 subject = texture2D(inputImageTexture, textureCoordinate);
    vec2 p = (mBgMatrix * vec4(textureCoordinate2 * 2.0 - 1.0, 0.0, 1.0)).xy * 0.5 + 0.5;
    vec4 effect = vec4(0.0);
    if (p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {
        effect = texture2D(inputImageTexture2, p);
    }
    float a = subject.a + effect.a * (1.0 - subject.a);
    vec3 rgb = a > 0.0 ? (subject.rgb * subject.a + effect.rgb * effect.a * (1.0 - subject.a)) / a : vec3(0.0);
    gl_FragColor = vec4(rgb, a);
}
