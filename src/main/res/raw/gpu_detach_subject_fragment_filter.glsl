// Shows the detached subject: the subject mask (inputImageTexture2) tints the image
// (inputImageTexture) with inputColor; scale zooms the mask about the centre (0 means 1).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 inputColor;
uniform float scale;

void main()
{
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    float s = scale > 0.0 ? scale : 1.0;
    vec2 p = (textureCoordinate2 - 0.5) / s + 0.5;
    float m = texture2D(inputImageTexture2, p).a;
    gl_FragColor = vec4(mix(image.rgb, inputColor.rgb, m * inputColor.a), image.a);
}
