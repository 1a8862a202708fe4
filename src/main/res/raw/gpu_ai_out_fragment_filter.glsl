// Output mix: blendWeight 1 keeps the input (inputImageTexture), 0 gives the processed image
// (inputImageTexture2).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float blendWeight;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 processed = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = mix(processed, base, clamp(blendWeight, 0.0, 1.0));
}
