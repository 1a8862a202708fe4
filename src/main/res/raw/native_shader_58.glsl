// Basic adjust (BasicAdjustFilter; the selective adjust's LutFilter uses the same program).
// Values are -1..1 with 0 neutral unless noted. Uniform <- AdjustFilter field:
// brightness <- offsetX, exposure <- offsetY, contrast <- skewX (sent +1, 1 neutral),
// complexion <- skewY, vibrance <- scaleX, saturation <- rotation, temperature <- scaleY,
// tint <- perspectiveX, fade <- perspectiveY, vignette <- toneHue, highlights <-
// maskTextureBlendLevel (sent +1), shadows <- blurTexelOffset (sent +1), ambiance <- placeHolder2.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
const vec3 W = vec3(0.299, 0.587, 0.114);
uniform float brightness;
uniform float exposure;
uniform float contrast;
uniform float complexion;
uniform float vibrance;
uniform float saturation;
uniform float temperature;
uniform float tint;
uniform float fade;
uniform float vignette;
uniform float highlights;
uniform float shadows;
uniform float ambiance;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 c = base.rgb;
    c *= pow(2.0, exposure);
    c += brightness * 0.25;
    c = (c - 0.5) * max(contrast, 0.0) + 0.5;
    float l = dot(c, W);
    float hl = highlights - 1.0;
    float sh = shadows - 1.0;
    c += hl * 0.25 * smoothstep(0.5, 1.0, l);
    c += sh * 0.25 * (1.0 - smoothstep(0.0, 0.5, l));
    l = dot(c, W);
    c = mix(vec3(l), c, 1.0 + saturation);
    float mx = max(c.r, max(c.g, c.b));
    float mn = min(c.r, min(c.g, c.b));
    c = mix(vec3(l), c, 1.0 + vibrance * (1.0 - (mx - mn)));
    c += vec3(0.1, 0.0, -0.1) * temperature;
    c += vec3(0.05, -0.1, 0.05) * tint;
    c += vec3(0.06, 0.03, 0.0) * complexion * smoothstep(0.2, 0.8, l);
    c = mix(c, mix(vec3(l), c, 1.1) * 1.05, ambiance * 0.5);
    c = mix(c, c * 0.85 + 0.15, clamp(fade, 0.0, 1.0));
    float d = distance(textureCoordinate, vec2(0.5));
    c *= 1.0 - vignette * smoothstep(0.3, 0.75, d);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), base.a);
}
