// Pyramid blur merge (TwoShaderFilter): the finer level (inputImageTexture) and the upsampled
// coarser level (inputImageTexture2) averaged.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), texture2D(inputImageTexture2, textureCoordinate2), 0.5);
}
