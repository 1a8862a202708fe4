// Protected background layer: the image (inputImageTexture, or inputImageTexture3 where the
// image is empty) with the expanded background mask (inputImageTexture2) as its alpha.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    float m = texture2D(inputImageTexture2, textureCoordinate2).a;
    vec4 fallback = texture2D(inputImageTexture3, textureCoordinate3);
    vec3 rgb = mix(fallback.rgb, image.rgb, image.a);
    gl_FragColor = vec4(rgb * m, m);
}
