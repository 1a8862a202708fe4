// AI expand preview: the image (inputImageTexture) placed in the canvas by mBlendMatrix
// (inverse transform in texture space). Outside the image, needBackground 1 draws a grey
// checkerboard, sized by originalImageRatio; expandAnimationRect (left, top, right, bottom,
// relative) is lightened; drawRect limits what is drawn.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform mat4 mBlendMatrix;
uniform float originalImageRatio;
uniform vec4 drawRect;
uniform vec4 expandAnimationRect;
uniform int needBackground;

bool inside(vec2 p, vec4 r)
{
    return p.x >= r.x && p.x <= r.z && p.y >= r.y && p.y <= r.w;
}

void main()
{
    vec2 tc = textureCoordinate;
    vec2 p = (mBlendMatrix * vec4(tc, 0.0, 1.0)).xy;
    vec4 c = vec4(0.0);
    if (p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {
        c = texture2D(inputImageTexture, p);
    } else if (needBackground == 1) {
        float ratio = originalImageRatio > 0.0 ? originalImageRatio : 1.0;
        vec2 cell = floor(vec2(tc.x * ratio, tc.y) * 24.0);
        float k = mod(cell.x + cell.y, 2.0);
        c = vec4(vec3(mix(0.86, 0.94, k)), 1.0);
    }
    if (drawRect.z > drawRect.x && drawRect.w > drawRect.y && !inside(tc, drawRect)) {
        c = vec4(0.0);
    }
    if (expandAnimationRect.z > expandAnimationRect.x && inside(tc, expandAnimationRect)) {
        c.rgb = mix(c.rgb, vec3(1.0), 0.25);
    }
    gl_FragColor = c;
}
