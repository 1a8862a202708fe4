// Relight normal map (TexelSizeFilter): surface normals from the luminance gradient (Sobel,
// one texel = texelSize), packed into 0..1.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
uniform vec2 texelSize;
uniform vec2 imageSize;

float lum(vec2 o)
{
    return dot(texture2D(inputImageTexture, textureCoordinate + o * texelSize).rgb, W);
}

void main()
{
    float tl = lum(vec2(-1.0, -1.0));
    float t = lum(vec2(0.0, -1.0));
    float tr = lum(vec2(1.0, -1.0));
    float l = lum(vec2(-1.0, 0.0));
    float r = lum(vec2(1.0, 0.0));
    float bl = lum(vec2(-1.0, 1.0));
    float b = lum(vec2(0.0, 1.0));
    float br = lum(vec2(1.0, 1.0));
    float dx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);
    float dy = (bl + 2.0 * b + br) - (tl + 2.0 * t + tr);
    float scale = imageSize.x > 0.0 ? max(imageSize.x, imageSize.y) / 512.0 : 1.0;
    vec3 n = normalize(vec3(-dx * 2.0 * scale, -dy * 2.0 * scale, 1.0));
    gl_FragColor = vec4(n * 0.5 + 0.5, 1.0);
}
