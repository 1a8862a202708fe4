package com.google.android.play.core.integrity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The program's own reshape mesh data under this name, not Play Integrity's: meshVertices is the source
 * mesh vertices, meshTexCoords the main mesh vertices (built once, shared), plus buffer helpers.
 */
public final class ReshapeMeshData {
    public static float[] meshVertices;
    public static float[] meshTexCoords;

    /** A direct, native-order buffer holding values, positioned at 0. */
    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /** Copies values into buffer (a new one when it is missing or too small); positioned at 0. */
    public static FloatBuffer refillFloatBuffer(FloatBuffer buffer, float[] values) {
        if (buffer == null || buffer.capacity() < values.length) return toFloatBuffer(values);
        buffer.clear();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
