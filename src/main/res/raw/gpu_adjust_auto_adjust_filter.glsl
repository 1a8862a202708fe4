// Auto adjust: maps the image (inputImageTexture) through the model's colour lookup table
// (inputImageTexture2, 512x512 with 8x8 tiles of 64x64) and mixes by alpha (negative values
// push away from the lookup result).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float alpha;

vec3 lookup(vec3 c)
{
    float blue = c.b * 63.0;
    vec2 q1;
    q1.y = floor(floor(blue) / 8.0);
    q1.x = floor(blue) - q1.y * 8.0;
    vec2 q2;
    q2.y = floor(ceil(blue) / 8.0);
    q2.x = ceil(blue) - q2.y * 8.0;
    vec2 t = 0.5 / 512.0 + (63.0 / 512.0) * c.rg;
    vec3 a = texture2D(inputImageTexture2, q1 * 0.125 + t).rgb;
    vec3 b = texture2D(inputImageTexture2, q2 * 0.125 + t).rgb;
    return mix(a, b, fract(blue));
}

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 adjusted = lookup(clamp(c.rgb, 0.0, 1.0));
    gl_FragColor = vec4(clamp(mix(c.rgb, adjusted, alpha), 0.0, 1.0), c.a);
}
