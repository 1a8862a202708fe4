// Retouch brush blend. inputImageTexture: retouched image; inputImageTexture2: original;
// inputImageTexture3: this stroke (used when operationAlpha is 1); inputImageTexture4: the mask
// painted so far. paintType 0 paints the retouch in, 1 erases it. While isActive is 1 the
// painted area is shown in inputColor at alpha.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
varying vec2 textureCoordinate4;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform vec4 inputColor;
uniform float intensity;
uniform float paintType;
uniform float isActive;
uniform float alpha;
uniform float operationAlpha;

void main()
{
    vec4 retouched = texture2D(inputImageTexture, textureCoordinate);
    vec4 original = texture2D(inputImageTexture2, textureCoordinate2);
    float stroke = texture2D(inputImageTexture3, textureCoordinate3).a * operationAlpha;
    float painted = texture2D(inputImageTexture4, textureCoordinate4).a;
    float m = paintType < 0.5 ? max(painted, stroke) : painted * (1.0 - stroke);
    vec4 c = mix(original, retouched, m);
    if (isActive > 0.5) {
        c.rgb = mix(c.rgb, inputColor.rgb, m * alpha * inputColor.a);
    }
    gl_FragColor = c;
}
