// Combines the wrinkle result (inputImageTexture) with the original's alpha (inputImageTexture2).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 result = texture2D(inputImageTexture, textureCoordinate);
    float a = texture2D(inputImageTexture2, textureCoordinate2).a;
    gl_FragColor = vec4(result.rgb * a, result.a * a);
}
