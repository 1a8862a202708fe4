// AI enhance: the enhanced result (inputImageTexture2) over the photo (inputImageTexture) at
// enhancePercent; showAllEnhancedEffects 1 shows the result fully.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float enhancePercent;
uniform int showAllEnhancedEffects;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 enhanced = texture2D(inputImageTexture2, textureCoordinate2);
    float k = showAllEnhancedEffects == 1 ? 1.0 : clamp(enhancePercent, 0.0, 1.0);
    gl_FragColor = mix(base, enhanced, k * enhanced.a);
}
