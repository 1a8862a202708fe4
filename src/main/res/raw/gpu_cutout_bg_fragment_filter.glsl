// Cutout background: the subject (inputImageTexture, placed by mFgMatrix) over a background.
// mBgType 0 none, 1 the original image (inputImageTexture3), 2 a pattern image
// (inputImageTexture2, placed by mBgMatrix, tiled repeatCount times) or, with trackColor set,
// that colour; 3 a gradient of gradientCount colours. alpha scales the background.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform int mBgType;
uniform vec3 gradientColor[8];
uniform int gradientCount;
uniform float degree;
uniform vec2 repeatCount;
uniform float width;
uniform float height;
uniform mat4 mBgMatrix;
uniform mat4 mFgMatrix;
uniform vec4 trackColor;
uniform float alpha;

vec2 place(mat4 m, vec2 tc)
{
    return (m * vec4(tc * 2.0 - 1.0, 0.0, 1.0)).xy * 0.5 + 0.5;
}

vec3 gradient(float t)
{
    int n = gradientCount < 1 ? 1 : (gradientCount > 8 ? 8 : gradientCount);
    float x = clamp(t, 0.0, 1.0) * float(n - 1);
    vec3 c = gradientColor[0];
    for (int i = 1; i < 8; i++) {
        if (i < n) {
            c = mix(c, gradientColor[i], clamp(x - float(i - 1), 0.0, 1.0));
        }
    }
    return c;
}

void main()
{
    vec2 fp = place(mFgMatrix, textureCoordinate);
    vec4 subject = vec4(0.0);
    if (fp.x >= 0.0 && fp.x <= 1.0 && fp.y >= 0.0 && fp.y <= 1.0) {
        subject = texture2D(inputImageTexture, fp);
    }
    vec4 bg = vec4(0.0);
    if (mBgType == 1) {
        bg = texture2D(inputImageTexture3, textureCoordinate3);
    } else if (mBgType == 2) {
        if (trackColor.a > 0.0) {
            bg = trackColor;
        } else {
            vec2 rc = repeatCount.x > 0.0 && repeatCount.y > 0.0 ? repeatCount : vec2(1.0);
            bg = texture2D(inputImageTexture2, fract(place(mBgMatrix, textureCoordinate2) * rc));
        }
    } else if (mBgType == 3) {
        float r = radians(degree);
        vec2 dir = vec2(sin(r), cos(r));
        vec2 aspect = width > 0.0 && height > 0.0 ? vec2(width / max(width, height), height / max(width, height)) : vec2(1.0);
        float t = dot((textureCoordinate - 0.5) * aspect, dir) / max(dot(abs(dir), aspect * 0.5), 0.0001) * 0.5 + 0.5;
        bg = vec4(gradient(t), 1.0);
    }
    bg.a *= alpha > 0.0 ? alpha : 1.0;
    float a = subject.a + bg.a * (1.0 - subject.a);
    vec3 rgb = a > 0.0 ? (subject.rgb * subject.a + bg.rgb * bg.a * (1.0 - subject.a)) / a : vec3(0.0);
    gl_FragColor = vec4(rgb, a);
}
