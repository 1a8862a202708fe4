/*
 * Shares a full-screen quad's corner positions and texture coordinates as direct, native-order
 * float buffers for GL vertex attributes, filled and rewound once at class initialization. Every
 * alias and getter refers to the same few buffer objects, so a position change made through one
 * name is seen through all of them.
 */
package geometry2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import base.FitMode;

public final class GlQuadBuffers {

    /**
     * Clip-space corners ordered top-left, top-right, bottom-left, bottom-right, the order in
     * which a four-vertex triangle strip covers the whole square.
     */
    public static final float[] vertexCoords = {
            -1, 1,
            1, 1,
            -1, -1,
            1, -1
    };

    public static final FloatBuffer vertexBuffer = ByteBuffer
            .allocateDirect(vertexCoords.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    static {
        ((Buffer) vertexBuffer.put(vertexCoords)).position(0);
    }

    /**
     * 32 bytes hold exactly 8 floats, so TextureCoords.DEFAULT must have at most 8 values or put
     * overflows the buffer.
     */
    public static final FloatBuffer texCoordBuffer = ByteBuffer
            .allocateDirect(32)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    static {
        ((Buffer) texCoordBuffer.put(TextureCoords.DEFAULT)).position(0);
    }

    /** The same two quads under the names some converters use. */
    public static final FloatBuffer VERTEX_BUFFER = vertexBuffer;
    public static final FloatBuffer TEXTURE_BUFFER = texCoordBuffer;
    public static final FloatBuffer VERTEX = vertexBuffer;
    public static final FloatBuffer TEXTURE = texCoordBuffer;

    /** The quad's corner coordinates under the names filter groups use. */
    public static final float[] vertices = vertexCoords;
    /**
     * These arrays are the same object as vertexCoords: editing one edits all, but the buffers
     * keep the values copied at class initialization.
     */
    public static final float[] QUAD_VERTICES = vertexCoords;

    public static FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public static FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public static final FloatBuffer normalTexCoordBuffer;

    static {
        // This buffer is sized from the returned array rather than fixed at 32 bytes.
        float[] normalCoords = TextureCoords.getCoords(FitMode.NORMAL, false, true);
        normalTexCoordBuffer = ByteBuffer
                .allocateDirect(normalCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) normalTexCoordBuffer.put(normalCoords)).position(0);
    }

    public static FloatBuffer getNormalTexCoordBuffer() {
        return normalTexCoordBuffer;
    }
}
