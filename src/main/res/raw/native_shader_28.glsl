// Mask shaping (beauty ShapePassFilter): raises the mask's contrast so its edge is firmer.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(smoothstep(0.15, 0.85, c.rgb), c.a);
}
