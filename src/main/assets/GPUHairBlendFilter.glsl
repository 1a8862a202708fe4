precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 hairColor;
uniform float alpha;

// Tints the image by hairColor where the mask (second texture) is set.
void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate2).r;
    float l = dot(base.rgb, vec3(0.299, 0.587, 0.114));
    vec3 tinted = mix(base.rgb, hairColor.rgb * l * 2.0, hairColor.a);
    gl_FragColor = vec4(mix(base.rgb, tinted, mask * alpha), base.a);
}
