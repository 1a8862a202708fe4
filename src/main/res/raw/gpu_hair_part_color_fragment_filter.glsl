// Hair part colour: tints the image (inputImageTexture) towards inputColor.rgb with strength
// inputColor.a inside the hair part mask (inputImageTexture2); the mask becomes the alpha.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 inputColor;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 maskColor = texture2D(inputImageTexture2, textureCoordinate2);
    float m = maskColor.a * max(maskColor.r, max(maskColor.g, maskColor.b));
    vec3 rgb = base.a > 0.0 && base.a < 1.0 ? base.rgb / base.a : base.rgb;
    float lum = dot(rgb, vec3(0.299, 0.587, 0.114));
    vec3 tinted = mix(rgb, inputColor.rgb * (0.5 + lum), clamp(inputColor.a, 0.0, 1.0));
    gl_FragColor = vec4(clamp(tinted, 0.0, 1.0), m);
}
