// Area adjust output: the adjusted frame (inputImageTexture2) shows inside the area mask
// (inputImageTexture3), the original (inputImageTexture) outside; invertMask 1 swaps the areas.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform int invertMask;

void main()
{
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    vec4 adjusted = texture2D(inputImageTexture2, textureCoordinate2);
    vec4 mask = texture2D(inputImageTexture3, textureCoordinate3);
    float m = mask.a < 0.999 ? mask.a : mask.r;
    if (invertMask == 1) {
        m = 1.0 - m;
    }
    gl_FragColor = mix(original, adjusted, m);
}
