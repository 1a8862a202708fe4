/*
 * Pairs the vertex positions and texture coordinates of one generated mesh.
 */
package app.glow;

import java.nio.FloatBuffer;

public final class MeshData {
    public FloatBuffer texCoords;
    public FloatBuffer vertices;
}
