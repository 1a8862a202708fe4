// Lookup table (IntensityBitmapFilter): the image mapped through the 512x512 lookup image
// (inputImageTexture2, 8x8 tiles of 64x64) at intensity.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float intensity;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float blue = c.b * 63.0;
    vec2 q1;
    q1.y = floor(floor(blue) / 8.0);
    q1.x = floor(blue) - q1.y * 8.0;
    vec2 q2;
    q2.y = floor(ceil(blue) / 8.0);
    q2.x = ceil(blue) - q2.y * 8.0;
    vec2 t = 0.5 / 512.0 + (63.0 / 512.0) * clamp(c.rg, 0.0, 1.0);
    vec3 a = texture2D(inputImageTexture2, q1 * 0.125 + t).rgb;
    vec3 b = texture2D(inputImageTexture2, q2 * 0.125 + t).rgb;
    gl_FragColor = vec4(mix(c.rgb, mix(a, b, fract(blue)), intensity), c.a);
}
