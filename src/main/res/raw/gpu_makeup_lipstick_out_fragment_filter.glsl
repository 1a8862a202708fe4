// Lipstick output: the smoothed lipstick layer (inputImageTexture) laid over the original
// face (inputImageTexture2) by its alpha.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 lip = texture2D(inputImageTexture, textureCoordinate);
    vec4 original = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = vec4(mix(original.rgb, lip.rgb, lip.a), original.a);
}
