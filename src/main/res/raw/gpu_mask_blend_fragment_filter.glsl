// Joins two mask layers: the stronger of inputImageTexture and inputImageTexture2 (mask) wins.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = mix(base, mask, mask.a);
}
