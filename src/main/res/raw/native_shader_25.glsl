// Progress highlight (HighlightProgressFilter): the area of the mask (inputImageTexture2) left
// of `progress` (0..1 across the width) is tinted with highlightColor over the image
// (inputImageTexture); inputImageTexture3 limits it further where set.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform vec4 highlightColor;
uniform float progress;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float m = texture2D(inputImageTexture2, textureCoordinate2).a;
    float limit = texture2D(inputImageTexture3, textureCoordinate3).a;
    float h = m * step(textureCoordinate.x, progress) * (limit > 0.0 ? limit : 1.0);
    gl_FragColor = vec4(mix(base.rgb, highlightColor.rgb, h * highlightColor.a), base.a);
}
