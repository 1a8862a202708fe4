// Front/back protection while editing: inside the protected area the source
// (inputImageTexture3) replaces the edited image (inputImageTexture).
// frontBackType 0 protects the layer's subject (inputImageTexture2 alpha), 1 its background.
// While playingAnimation is 1 the protected area is tinted with strength alphaValue.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform int frontBackType;
uniform int playingAnimation;
uniform float alphaValue;

void main()
{
    vec4 edited = texture2D(inputImageTexture, textureCoordinate);
    float layer = texture2D(inputImageTexture2, textureCoordinate2).a;
    vec4 source = texture2D(inputImageTexture3, textureCoordinate3);
    float m = frontBackType == 0 ? layer : 1.0 - layer;
    vec4 c = mix(edited, source, m);
    if (playingAnimation == 1) {
        c.rgb = mix(c.rgb, vec3(1.0, 0.35, 0.45), m * alphaValue * 0.5);
    }
    gl_FragColor = c;
}
