// Face/body mesh warp, vertex (FaceWarpFilter, BodyWarpFilter). Each mesh vertex reads its
// offset (rg, in clip units) from the float precompute texture at its index aPositionIndex
// (texel index mod width, index / width, size inputPreComputeTextureSize); isShowOrigin 1
// draws the mesh unmoved. The texture coordinate stays, so the image follows the moved mesh.
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 inputTextureCoordinate2;
attribute vec4 inputTextureCoordinate3;
attribute float aPositionIndex;
uniform sampler2D positionIndexTexture;
uniform sampler2D preComputeTexture;
uniform vec2 inputTextureSize;
uniform vec2 inputPositionTextureSize;
uniform vec2 faceTextureSize;
uniform vec2 inputPreComputeTextureSize;
uniform int contourCount;
uniform int xUnitsNumber;
uniform int yUnitsNumber;
uniform float isShowOrigin;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;

void main()
{
    vec4 pos = position;
    if (isShowOrigin < 0.5 && inputPreComputeTextureSize.x > 0.0 && inputPreComputeTextureSize.y > 0.0) {
        float w = inputPreComputeTextureSize.x;
        vec2 texel = vec2(mod(aPositionIndex, w), floor(aPositionIndex / w));
        vec2 uv = (texel + 0.5) / inputPreComputeTextureSize;
        vec2 offset = texture2DLod(preComputeTexture, uv, 0.0).rg;
        pos.xy += offset;
    }
    gl_Position = pos;
    textureCoordinate = inputTextureCoordinate.xy;
    textureCoordinate2 = inputTextureCoordinate2.xy;
    textureCoordinate3 = inputTextureCoordinate3.xy;
}
