// Feathers an area mask inwards: the mask (inputImageTexture) fades by its blurred copy
// (inputImageTexture2), so the edge softens without spreading outside the area.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 mask = texture2D(inputImageTexture, textureCoordinate);
    vec4 blurred = texture2D(inputImageTexture2, textureCoordinate2);
    float m = mask.a < 0.999 ? mask.a : mask.r;
    float b = blurred.a < 0.999 ? blurred.a : blurred.r;
    float f = m * b;
    gl_FragColor = vec4(vec3(f), f);
}
