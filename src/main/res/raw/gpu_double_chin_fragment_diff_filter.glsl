// Double chin difference layer for the cache: (result - input) inside the blurred mask,
// stored around 0.5 so negative changes survive. Inputs as in the blend pass.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 result = texture2D(inputImageTexture2, textureCoordinate);
    float mask = texture2D(inputImageTexture3, textureCoordinate).r;
    gl_FragColor = vec4((result.rgb - base.rgb) * mask * 0.5 + 0.5, 1.0);
}
