// Hair part blend: the tinted hair part (inputImageTexture, alpha = part mask) takes the hair
// detail of the sharpened image (inputImageTexture2). Output is premultiplied.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 tinted = texture2D(inputImageTexture, textureCoordinate);
    vec3 detail = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    const vec3 w = vec3(0.299, 0.587, 0.114);
    vec3 rgb = clamp(tinted.rgb + (dot(detail, w) - dot(tinted.rgb, w)) * 0.5, 0.0, 1.0);
    gl_FragColor = vec4(rgb * tinted.a, tinted.a);
}
