// AI muscle: the model's muscle layer (inputImageTexture2) in overlay blend on the photo
// (inputImageTexture), by the layer's alpha.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 layer = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 b = base.rgb;
    vec3 o = layer.rgb;
    vec3 overlay = mix(2.0 * b * o, 1.0 - 2.0 * (1.0 - b) * (1.0 - o), step(0.5, b));
    gl_FragColor = vec4(mix(b, overlay, layer.a), base.a);
}
