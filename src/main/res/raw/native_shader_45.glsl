// Brush stroke (BrushFilter): each stamp draws inputColor through the brush texture's alpha at
// strength (premultiplied); renderAboveLayer 1 limits it to where the layer
// (inputImageTexture) has alpha.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D brushTexture;
uniform vec4 inputColor;
uniform float strength;
uniform int renderAboveLayer;

void main()
{
    float a = texture2D(brushTexture, textureCoordinate).a * strength * inputColor.a;
    if (renderAboveLayer == 1) {
        a *= texture2D(inputImageTexture, textureCoordinate).a;
    }
    gl_FragColor = vec4(inputColor.rgb * a, a);
}
