// Fire distortion: value noise pushes the glow (uTexture) upwards, stronger where the noise is
// high; uNScale, uComplexity (octaves, at most 8), uDistortion set its look.
precision highp float;
varying vec2 uTexCoord;
uniform sampler2D uTexture;
uniform float uDistortion;
uniform float uDirection;
uniform float uNScale;
uniform float uNSpeed;
uniform float uAspectRatio;
uniform int uComplexity;
uniform float uTime;
uniform vec2 uResolution;

float hash(vec2 p)
{
    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453);
}

float noise(vec2 p)
{
    vec2 i = floor(p);
    vec2 f = fract(p);
    vec2 u = f * f * (3.0 - 2.0 * f);
    return mix(mix(hash(i), hash(i + vec2(1.0, 0.0)), u.x),
               mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), u.x), u.y);
}

float fbm(vec2 p)
{
    float v = 0.0;
    float a = 0.5;
    for (int i = 0; i < 8; i++) {
        if (i >= uComplexity) {
            break;
        }
        v += a * noise(p);
        p *= 2.0;
        a *= 0.5;
    }
    return v;
}

void main()
{
    vec2 st = uTexCoord;
    float aspect = uResolution.y > 0.0 ? uAspectRatio * uResolution.x / uResolution.y : 1.0;
    vec2 p = vec2(st.x * aspect, st.y) * max(uNScale, 0.001);
    p.y += mod(uTime, 10000.0) * uNSpeed * 0.001;
    float n = fbm(p);
    vec2 pos = st + vec2((n - 0.5) * 0.5, -n) * uDistortion * 0.1;
    gl_FragColor = texture2D(uTexture, pos);
}
