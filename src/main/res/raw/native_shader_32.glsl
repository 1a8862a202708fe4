// Crystallize (SharpenFilter, blurred afterwards by its Gaussian pass): each pixel takes the
// colour of the nearest jittered cell centre; cells `length` pixels wide.
precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture3;
uniform int frontBackType;
uniform float intensity;
uniform float length;
uniform vec2 inputSize;

vec2 pixelSize()
{
    return inputSize.x > 0.0 && inputSize.y > 0.0 ? inputSize : vec2(1080.0, 1440.0);
}

// Where the effect shows: frontBackType 0 outside the subject mask (inputImageTexture3 alpha),
// 1 inside it.
float effectArea()
{
    float m = texture2D(inputImageTexture3, textureCoordinate3).a;
    return frontBackType == 0 ? 1.0 - m : m;
}

void main()
{
    vec2 size = pixelSize();
    float cell = max(length, 2.0);
    vec2 px = textureCoordinate * size;
    vec2 cellPos = floor(px / cell);
    vec2 best = px;
    float bestD = 1e9;
    for (int j = -1; j <= 1; j++) {
        for (int i = -1; i <= 1; i++) {
            vec2 cp = cellPos + vec2(float(i), float(j));
            vec2 jitter = fract(sin(vec2(dot(cp, vec2(127.1, 311.7)), dot(cp, vec2(269.5, 183.3)))) * 43758.5453);
            vec2 centre = (cp + jitter) * cell;
            float d = distance(px, centre);
            if (d < bestD) {
                bestD = d;
                best = centre;
            }
        }
    }
    vec4 effect = texture2D(inputImageTexture, best / size);
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, effect, effectArea());
}
