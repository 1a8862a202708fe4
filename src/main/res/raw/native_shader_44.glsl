// Surface blur (ThresholdBlurProgram): averages neighbours within blurRadius texels
// (texelWidth, texelHeight) whose colour differs from the centre by less than threshold,
// so edges stay sharp.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float threshold;
uniform float blurRadius;
uniform float texelWidth;
uniform float texelHeight;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec2 stepv = vec2(texelWidth, texelHeight) * max(blurRadius, 1.0) / 3.0;
    vec4 sum = c;
    float wsum = 1.0;
    for (int j = -3; j <= 3; j++) {
        for (int i = -3; i <= 3; i++) {
            vec4 s = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * stepv);
            float diff = distance(s.rgb, c.rgb);
            float wgt = 1.0 - smoothstep(0.0, max(threshold, 0.001), diff);
            sum += s * wgt;
            wsum += wgt;
        }
    }
    gl_FragColor = sum / wsum;
}
