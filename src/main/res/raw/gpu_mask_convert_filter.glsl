// Turns a drawn mask into a black and white mask: covered pixels white, the rest black.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(vec3(c.a), 1.0);
}
