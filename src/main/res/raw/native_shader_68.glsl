// Soft mask edge (SmoothEdgeFilter): the mask value (inputImageTexture2 alpha) is ramped up
// from lowestEdge to lowerEdge and down from higherEdge to highestEdge; the image
// (inputImageTexture) keeps that much alpha (premultiplied).
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float lowestEdge;
uniform float lowerEdge;
uniform float higherEdge;
uniform float highestEdge;

float ramp(float a, float b, float v)
{
    return b > a ? clamp((v - a) / (b - a), 0.0, 1.0) : step(a, v);
}

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float v = texture2D(inputImageTexture2, textureCoordinate2).a;
    float up = ramp(lowestEdge, lowerEdge, v);
    float down = highestEdge > higherEdge ? 1.0 - ramp(higherEdge, highestEdge, v) : 1.0;
    gl_FragColor = c * (up * down);
}
