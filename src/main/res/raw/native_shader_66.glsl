// Gray pass (beauty ShaderFilter): the mask's luminance in all channels.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(vec3(dot(c.rgb, W)), c.a);
}
