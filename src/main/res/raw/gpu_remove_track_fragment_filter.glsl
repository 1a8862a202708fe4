// Draws the removal brush track in trackColor over the image (inputImageTexture).
// inputImageTexture2: brush stroke mask; inputImageTexture3: the current object mask.
// paintType 0 paints the stroke as drawn; otherwise only where the object mask is set.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform vec4 trackColor;
uniform float paintType;

void main()
{
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    float stroke = texture2D(inputImageTexture2, textureCoordinate2).a;
    float objectMask = texture2D(inputImageTexture3, textureCoordinate3).a;
    float t = paintType < 0.5 ? stroke : stroke * objectMask;
    gl_FragColor = mix(image, vec4(trackColor.rgb, 1.0), t * trackColor.a);
}
