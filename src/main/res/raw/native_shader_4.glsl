// Touch-up gray map (AverageBrightnessFilter): the face image (inputImageTexture) turned to gray, normalised so
// that averageBrightness maps to mid grey, kept inside the part mask (inputImageTexture2).
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
const vec3 W = vec3(0.299, 0.587, 0.114);
uniform float averageBrightness;

void main()
{
    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;
    float m = texture2D(inputImageTexture2, textureCoordinate2).r;
    float g = clamp(dot(c, W) * 0.5 / max(averageBrightness, 0.01), 0.0, 1.0);
    gl_FragColor = vec4(vec3(g) * m, 1.0);
}
