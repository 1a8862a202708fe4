// Keeps the image (inputImageTexture) only along the edge of the matte (inputImageTexture2),
// in a band edgeWidth pixels wide (inputSize is the frame size in pixels); elsewhere transparent.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float edgeWidth;
uniform vec2 inputSize;

void main()
{
    vec2 size = inputSize.x > 0.0 && inputSize.y > 0.0 ? inputSize : vec2(1000.0);
    vec2 d = max(edgeWidth, 1.0) / size;
    float lo = 1.0;
    float hi = 0.0;
    for (int i = 0; i < 8; i++) {
        float a = float(i) * 0.785398;
        float m = texture2D(inputImageTexture2, textureCoordinate2 + vec2(cos(a), sin(a)) * d).a;
        lo = min(lo, m);
        hi = max(hi, m);
    }
    float edge = step(0.5, hi) * (1.0 - step(0.5, lo));
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = image * edge;
}
