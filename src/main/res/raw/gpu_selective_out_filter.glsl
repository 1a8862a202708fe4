// Selective adjust output: the adjusted frame (inputImageTexture2) inside a soft circle at
// center (0..1) with radius (fraction of the shorter side), the original (inputImageTexture)
// outside; state 1 inverts the area. inputWidth/inputHeight keep the circle round.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float inputWidth;
uniform float inputHeight;
uniform float state;
uniform vec2 center;
uniform float radius;

void main()
{
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    vec4 adjusted = texture2D(inputImageTexture2, textureCoordinate2);
    float w = max(inputWidth, 1.0);
    float h = max(inputHeight, 1.0);
    vec2 d = (textureCoordinate - center) * vec2(w, h) / min(w, h);
    float r = max(radius, 0.001);
    float m = 1.0 - smoothstep(r * 0.5, r, length(d));
    if (state > 0.5) {
        m = 1.0 - m;
    }
    gl_FragColor = mix(original, adjusted, m);
}
