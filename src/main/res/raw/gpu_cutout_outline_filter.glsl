// Cutout outline: the subject (inputImageTexture) with the drawn outline (inputImageTexture2)
// behind it. mBlendMatrix (inverse transform) places the outline; needLager 1 draws the outline
// over the subject instead.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform mat4 mBlendMatrix;
uniform int needLager;

void main()
{
    vec4 subject = texture2D(inputImageTexture, textureCoordinate);
    vec2 p = (mBlendMatrix * vec4(textureCoordinate2 * 2.0 - 1.0, 0.0, 1.0)).xy * 0.5 + 0.5;
    vec4 outline = vec4(0.0);
    if (p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {
        outline = texture2D(inputImageTexture2, p);
    }
    vec4 top = needLager == 1 ? outline : subject;
    vec4 bottom = needLager == 1 ? subject : outline;
    float a = top.a + bottom.a * (1.0 - top.a);
    vec3 rgb = a > 0.0 ? (top.rgb * top.a + bottom.rgb * bottom.a * (1.0 - top.a)) / a : vec3(0.0);
    gl_FragColor = vec4(rgb, a);
}
