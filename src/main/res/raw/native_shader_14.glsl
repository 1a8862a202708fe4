// Mask soften (beauty SmoothPassFilter): 9-tap average of the mask.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main()
{
    vec2 d = vec2(0.003);
    vec4 sum = vec4(0.0);
    for (int j = -1; j <= 1; j++) {
        for (int i = -1; i <= 1; i++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * d);
        }
    }
    gl_FragColor = sum / 9.0;
}
