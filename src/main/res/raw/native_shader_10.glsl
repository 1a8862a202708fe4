// Dispersion (adjust NoiseFilter, field amount): red and blue pulled apart radially from the
// centre by amount (negative swaps them).
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float amount;

void main()
{
    vec2 off = (textureCoordinate - 0.5) * amount * 0.02;
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float r = texture2D(inputImageTexture, textureCoordinate + off).r;
    float b = texture2D(inputImageTexture, textureCoordinate - off).b;
    gl_FragColor = vec4(r, c.g, b, c.a);
}
