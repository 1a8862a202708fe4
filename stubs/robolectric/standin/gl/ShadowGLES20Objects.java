// Stand-in for the host's GLES 2.0 driver object bookkeeping (texture names), which Robolectric's ShadowGLES20 lacks.
package standin.gl;

import android.opengl.GLES20;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric draws no OpenGL; its ShadowGLES20 hands out texture names but glIsTexture answers
 * false (an unshadowed native), so every texture upload counts as failed (TextureLoader drops the
 * photo's layer). This keeps the names glGenTextures gave until glDeleteTextures: glIsTexture
 * answers whether a name is live, as a driver does. The texture, framebuffer, draw and read-back
 * calls also keep the textures' pixels (GlPixels), so a read-back answers the picture drawn from
 * the input. Buffer names, binds and uploads go to ShadowGLES3Buffers (the compute pass's storage
 * buffers). Every other GLES20 call stays Robolectric's. Registered in NativeShadows (every sandbox).
 */
@Implements(GLES20.class)
public class ShadowGLES20Objects extends ShadowGLES20 {

    private static final Set<Integer> textures = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static void glGenTextures(int n, int[] names, int offset) {
        ShadowGLES20.glGenTextures(n, names, offset);
        for (int i = 0; i < n; i++) textures.add(names[offset + i]);
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer names) {
        int[] generated = new int[n];
        glGenTextures(n, generated, 0);
        names.put(generated, 0, n);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) {
            textures.remove(names[offset + i]);
            GlPixels.deleteTexture(names[offset + i]);
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, IntBuffer names) {
        for (int i = 0; i < n; i++) {
            textures.remove(names.get(names.position() + i));
            GlPixels.deleteTexture(names.get(names.position() + i));
        }
    }

    @Implementation
    protected static boolean glIsTexture(int name) {
        return name > 0 && textures.contains(name);
    }

    @Implementation
    protected static void glActiveTexture(int unit) {
        GlPixels.activeTexture(unit - GLES20.GL_TEXTURE0);
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        GlPixels.bindTexture(texture);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        if (level == 0) GlPixels.texImage(width, height, pixels);
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        GlPixels.bindFramebuffer(framebuffer);
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        if (attachment == GLES20.GL_COLOR_ATTACHMENT0) GlPixels.attach(texture);
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) GlPixels.deleteFramebuffer(names[offset + i]);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        GlPixels.viewport(x, y, width, height);
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        GlPixels.clearColor(red, green, blue, alpha);
    }

    @Implementation
    protected static void glClear(int mask) {
        if ((mask & GLES20.GL_COLOR_BUFFER_BIT) != 0) GlPixels.clear();
    }

    @Implementation
    protected static void glEnable(int cap) {
        if (cap == GLES20.GL_BLEND) GlPixels.blend(true);
    }

    @Implementation
    protected static void glDisable(int cap) {
        if (cap == GLES20.GL_BLEND) GlPixels.blend(false);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return GlPixels.attribLocation(name);
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        GlPixels.attribArray(index, size == 2 && stride == 0 ? ptr : null);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        if (count == 4 && mode != GLES20.GL_TRIANGLES) {
            GlPixels.draw(first);
        } else if (mode == GLES20.GL_TRIANGLES || mode == GLES20.GL_TRIANGLE_STRIP) {
            GlPixels.drawTriangles(mode == GLES20.GL_TRIANGLE_STRIP, first, count);
        }
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] names, int offset) {
        ShadowGLES3Buffers.gen(n, names, offset);
    }

    @Implementation
    protected static void glDeleteBuffers(int n, int[] names, int offset) {
        ShadowGLES3Buffers.delete(n, names, offset);
    }

    @Implementation
    protected static void glBindBuffer(int target, int buffer) {
        ShadowGLES3Buffers.bind(target, buffer);
    }

    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        ShadowGLES3Buffers.data(target, size, data);
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        GlPixels.read(x, y, width, height, pixels);
    }

    @Resetter
    public static void reset() {
        textures.clear();
        GlPixels.reset();
    }
}
