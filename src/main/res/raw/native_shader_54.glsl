#version 310 es
// Reshape mesh compute (BloatComputeShader, 150 x 10 groups of 8 x 8). Buffer 0: mesh vertex
// positions (x, y pairs in clip space); buffer 1: original positions (used by type 2);
// buffer 2: output. startPoint, endPoint and radius are in 0..1 image units (radius relative to
// the width, inputSize keeps it round). type 0 and 3 drag vertices from startPoint towards
// endPoint, 1 bloats (bloatScale > 0) or shrinks (< 0) around startPoint, 2 restores towards
// the original positions. isLowDevice is accepted and unused.
layout(local_size_x = 8, local_size_y = 8) in;
layout(std430, binding = 0) readonly buffer Source { float src[]; };
layout(std430, binding = 1) readonly buffer Target { float orig[]; };
layout(std430, binding = 2) writeonly buffer Result { float dst[]; };
uniform float type;
uniform vec2 startPoint;
uniform vec2 endPoint;
uniform float radius;
uniform float bloatScale;
uniform float isLowDevice;
uniform vec2 inputSize;

void main()
{
    uint width = gl_NumWorkGroups.x * gl_WorkGroupSize.x;
    uint index = gl_GlobalInvocationID.y * width + gl_GlobalInvocationID.x;
    uint i = index * 2u;
    if (i + 1u >= uint(src.length())) {
        return;
    }
    vec2 v = vec2(src[i], src[i + 1u]);
    vec2 p = v * 0.5 + 0.5;
    float aspect = inputSize.x > 0.0 && inputSize.y > 0.0 ? inputSize.y / inputSize.x : 1.0;
    vec2 d = vec2(p.x - startPoint.x, (p.y - startPoint.y) * aspect);
    float r = max(radius, 0.0001);
    float w = max(1.0 - dot(d, d) / (r * r), 0.0);
    w *= w;
    if (type < 0.5 || type > 2.5) {
        p += (endPoint - startPoint) * w;
    } else if (type < 1.5) {
        p = startPoint + (p - startPoint) * (1.0 + bloatScale * w * 0.5);
    } else {
        vec2 o = vec2(orig[i], orig[i + 1u]) * 0.5 + 0.5;
        d = vec2(p.x - endPoint.x, (p.y - endPoint.y) * aspect);
        w = max(1.0 - dot(d, d) / (r * r), 0.0);
        p = mix(p, o, w);
    }
    v = p * 2.0 - 1.0;
    dst[i] = v.x;
    dst[i + 1u] = v.y;
}
