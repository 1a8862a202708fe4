// Relight light map (LightingFilter): diffuse light from lightPos (x, y in -1..1 image space,
// z towards the viewer when negative) on the normal map (normalTexture, unit 3), scaled by
// lightIntensity and fading out at lightRadius. Output is the grey light amount.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D normalTexture;
uniform vec3 lightPos;
uniform float lightIntensity;
uniform float lightRadius;

void main()
{
    vec3 n = normalize(texture2D(normalTexture, textureCoordinate).rgb * 2.0 - 1.0);
    vec2 p = textureCoordinate * 2.0 - 1.0;
    vec3 l = normalize(vec3(lightPos.xy - p, -lightPos.z));
    float diffuse = max(dot(n, l), 0.0);
    float r = max(lightRadius, 0.001);
    float fall = 1.0 - smoothstep(0.0, r * 2.0, distance(p, lightPos.xy));
    float light = clamp(diffuse * fall * lightIntensity, 0.0, 1.0);
    vec4 src = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(vec3(light), src.a);
}
