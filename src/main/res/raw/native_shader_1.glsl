// Iterative fill (IterativeScaleFilter, 30 passes): pixels inside the point mask
// (inputImageTexture4) take the average of their neighbours at a distance that shrinks from
// numIterations down to 1 pixel (times scaleFactor) as iFrame counts up; others stay.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate4;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture4;
uniform float scaleFactor;
uniform float iFrame;
uniform float numIterations;
uniform vec2 inputSize;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float m = texture2D(inputImageTexture4, textureCoordinate4).a;
    if (m < 0.5) {
        gl_FragColor = c;
        return;
    }
    vec2 size = inputSize.x > 0.0 ? inputSize : vec2(1024.0);
    float dist = max(numIterations - iFrame + 1.0, 1.0) * (scaleFactor > 0.0 ? scaleFactor : 1.0);
    vec2 d = dist / size;
    vec4 sum = texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0))
             + texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0))
             + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y))
             + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y));
    gl_FragColor = sum * 0.25;
}
