// Glow line mesh: positions arrive in clip space; aTexCoord.x is the place along the outline
// (0..1) and aTexCoord.y the side of the strip (-0.5..0.5).
attribute vec2 aPosition;
attribute vec2 aTexCoord;
uniform vec3 uPosTran;
varying vec2 vTexCoord;

void main()
{
    gl_Position = vec4(aPosition, 0.0, 1.0);
    vTexCoord = aTexCoord;
}
