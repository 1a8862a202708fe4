// Stand-in for the host's GLES 2.0 driver object bookkeeping (texture names), which Robolectric's ShadowGLES20 lacks.
package standin.gl;

import android.opengl.GLES20;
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
 * answers whether a name is live, as a driver does. Every other GLES20 call stays Robolectric's.
 * Registered in NativeShadows (every sandbox).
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
        for (int i = 0; i < n; i++) textures.remove(names[offset + i]);
    }

    @Implementation
    protected static void glDeleteTextures(int n, IntBuffer names) {
        for (int i = 0; i < n; i++) textures.remove(names.get(names.position() + i));
    }

    @Implementation
    protected static boolean glIsTexture(int name) {
        return name > 0 && textures.contains(name);
    }

    @Resetter
    public static void reset() {
        textures.clear();
    }
}
