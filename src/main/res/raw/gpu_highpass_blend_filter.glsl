// High pass: the image (inputImageTexture) minus its blurred copy (inputImageTexture2),
// centred on 0.5.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    vec3 blur = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    gl_FragColor = vec4(clamp(image.rgb - blur + 0.5, 0.0, 1.0), image.a);
}
