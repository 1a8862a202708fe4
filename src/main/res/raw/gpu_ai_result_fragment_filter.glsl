// Merges three textures: the processed result (inputImageTexture), the unprocessed pass
// (inputImageTexture2) and the face area mask (inputImageTexture3). Inside the mask the result
// shows, outside it the unprocessed image.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 result = texture2D(inputImageTexture, textureCoordinate);
    vec4 plain = texture2D(inputImageTexture2, textureCoordinate2);
    vec4 area = texture2D(inputImageTexture3, textureCoordinate3);
    float m = area.r;
    gl_FragColor = mix(plain, result, m);
}
