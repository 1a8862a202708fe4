// Skin mask without spots: the blurred face mask (inputImageTexture3) minus the high-pass
// spots of the acne mask (inputImageTexture, blurred copy in inputImageTexture2).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform int premultiplied;

void main()
{
    float acne = texture2D(inputImageTexture, textureCoordinate).r;
    float acneBlur = texture2D(inputImageTexture2, textureCoordinate2).r;
    float face = texture2D(inputImageTexture3, textureCoordinate3).r;
    float spots = clamp((acne - acneBlur) * 4.0, 0.0, 1.0);
    float m = clamp(face * (1.0 - spots), 0.0, 1.0);
    gl_FragColor = premultiplied == 1 ? vec4(vec3(m), m) : vec4(vec3(m), 1.0);
}
