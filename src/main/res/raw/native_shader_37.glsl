// Relight apply (TemperatureFilter): brightens the image (inputImageTexture) by the light map
// (inputImageTexture2), tinted warm above temperature 0.2 (neutral) and cool below.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float temperature;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float light = texture2D(inputImageTexture2, textureCoordinate2).r;
    float t = clamp(temperature - 0.2, -1.0, 1.0);
    vec3 tint = vec3(1.0) + vec3(0.25, 0.05, -0.25) * t;
    gl_FragColor = vec4(clamp(base.rgb + base.rgb * light * tint, 0.0, 1.0), base.a);
}
