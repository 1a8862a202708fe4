// Retouch points (ConditionalFilter, point stage): the marked points (inputImageTexture2 alpha)
// as a white, premultiplied mask; transparent elsewhere.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    float m = texture2D(inputImageTexture2, textureCoordinate2).a;
    gl_FragColor = vec4(vec3(m), m);
}
