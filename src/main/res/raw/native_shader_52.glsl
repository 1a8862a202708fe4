// Gaussian blur pass, fragment (BlurGroupFilter passes): weights from sigma (in steps);
// supportAlpha 1 blurs alpha too, otherwise the centre alpha is kept.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 blurCoordinates[9];
uniform sampler2D inputImageTexture;
uniform float sigma;
uniform int supportAlpha;

void main()
{
    float s = max(sigma, 0.5);
    vec4 sum = vec4(0.0);
    float wsum = 0.0;
    for (int i = 0; i < 9; i++) {
        float x = float(i - 4);
        float wgt = exp(-(x * x) / (2.0 * s * s));
        sum += texture2D(inputImageTexture, blurCoordinates[i]) * wgt;
        wsum += wgt;
    }
    vec4 c = sum / wsum;
    if (supportAlpha != 1) {
        c.a = texture2D(inputImageTexture, textureCoordinate).a;
    }
    gl_FragColor = c;
}
