// Stand-in for a GLES 3.1 driver's buffer objects and compute dispatch (Robolectric's GL keeps no buffers, runs no shader).
package standin.gl;

import android.opengl.GLES30;
import android.opengl.GLES31;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Unshadowed, glGenBuffers, glBufferData, glBindBufferBase and glMapBufferRange answer 0 / null, so
 * the reshape compute pass (BloatComputeShader) reads back nothing. Here glGenBuffers hands out
 * names, each buffer keeps the bytes glBufferData uploads to it (native order; zeros for null),
 * glBindBufferBase records binding index -> buffer, glMapBufferRange answers a copy of the bound
 * buffer's range and glUnmapBuffer succeeds. A dispatch runs no shader: it leaves the output
 * (binding 2) holding the mesh it was given, binding 0's bytes. The GLES20 buffer calls come
 * through ShadowGLES20Objects; Gles30 and Gles31 are registered in NativeShadows.
 */
public final class ShadowGLES3Buffers {

    private static final Map<Integer, byte[]> buffers = new HashMap<>();
    private static final Map<Integer, Integer> bound = new HashMap<>();
    private static final Map<Integer, Integer> bases = new HashMap<>();
    private static int lastName;

    private ShadowGLES3Buffers() {}

    static synchronized void gen(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) names[offset + i] = ++lastName;
    }

    static synchronized void delete(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) buffers.remove(names[offset + i]);
    }

    static synchronized void bind(int target, int name) {
        bound.put(target, name);
    }

    /** glBufferData: size bytes for the bound buffer, from the data's position on. */
    static synchronized void data(int target, int size, Buffer data) {
        Integer name = bound.get(target);
        if (name == null || name == 0 || size < 0) return;
        byte[] bytes = new byte[size];
        if (data instanceof FloatBuffer) {
            FloatBuffer floats = ((FloatBuffer) data).duplicate();
            floats.limit(Math.min(floats.limit(), floats.position() + size / 4));
            ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asFloatBuffer().put(floats);
        } else if (data instanceof ByteBuffer) {
            ByteBuffer in = ((ByteBuffer) data).duplicate();
            in.get(bytes, 0, Math.min(size, in.remaining()));
        }
        buffers.put(name, bytes);
    }

    static synchronized void bindBase(int index, int name) {
        bases.put(index, name);
    }

    /**
     * BloatComputeShader.uploadBuffers gives binding 0 the mesh as it stands (GpuBloatRenderer's
     * copyBuffer, where the drags add up) and binding 1 its second input, empty (null) for every
     * type but 4; so the unmoved mesh is binding 0's, and the output gets it.
     */
    static synchronized void dispatch() {
        byte[] mesh = buffers.get(bases.get(0));
        Integer output = bases.get(2);
        if (mesh != null && output != null && buffers.containsKey(output)) buffers.put(output, mesh.clone());
    }

    static synchronized Buffer map(int target, int offset, int length) {
        byte[] bytes = buffers.get(bound.get(target));
        if (bytes == null || offset < 0 || length < 0 || offset + length > bytes.length) return null;
        return ByteBuffer.wrap(Arrays.copyOfRange(bytes, offset, offset + length)).order(ByteOrder.nativeOrder());
    }

    @Implements(GLES30.class)
    public static final class Gles30 {

        @Implementation
        protected static void glBindBufferBase(int target, int index, int buffer) {
            bindBase(index, buffer);
        }

        @Implementation
        protected static Buffer glMapBufferRange(int target, int offset, int length, int access) {
            return map(target, offset, length);
        }

        @Implementation
        protected static boolean glUnmapBuffer(int target) {
            return true;
        }
    }

    @Implements(GLES31.class)
    public static final class Gles31 {

        @Implementation
        protected static void glDispatchCompute(int x, int y, int z) {
            dispatch();
        }
    }
}
