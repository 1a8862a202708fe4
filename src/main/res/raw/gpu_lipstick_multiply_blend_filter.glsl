// Lipstick multiply: the lip layer (inputImageTexture2) multiplied by inputColor replaces the
// input (inputImageTexture) at strength.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 inputColor;
uniform float strength;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 lip = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 mul = lip.rgb * inputColor.rgb;
    gl_FragColor = vec4(mix(base.rgb, mul, clamp(strength, 0.0, 1.0) * inputColor.a), base.a);
}
