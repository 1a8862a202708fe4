// Unsharp mask: the image (inputImageTexture) plus its difference from the Gaussian-blurred
// copy (inputImageTexture2).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 src = texture2D(inputImageTexture, textureCoordinate);
    vec3 blur = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    gl_FragColor = vec4(clamp(src.rgb + (src.rgb - blur), 0.0, 1.0), src.a);
}
