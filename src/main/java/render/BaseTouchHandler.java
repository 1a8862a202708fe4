package render;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Keeps the app's GL state across a draw by the native engine, which binds its own framebuffer,
 * program, viewport and blending: prepare() saves them, restore() puts them back.
 */
public final class BaseTouchHandler {
    private static final int[] FRAMEBUFFER = new int[1];
    private static final int[] PROGRAM = new int[1];
    private static final int[] VIEWPORT = new int[4];
    private static final int[] TEXTURE = new int[1];
    private static boolean blend;

    private BaseTouchHandler() {
    }

    /** Saves the GL state (GL thread). */
    public static void prepare() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, FRAMEBUFFER, 0);
        GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, PROGRAM, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, VIEWPORT, 0);
        GLES20.glGetIntegerv(GLES20.GL_TEXTURE_BINDING_2D, TEXTURE, 0);
        blend = GLES20.glIsEnabled(GLES20.GL_BLEND);
    }

    /** Puts back the state prepare() saved (GL thread of [context]'s renderer). */
    public static void restore(Context context) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FRAMEBUFFER[0]);
        GLES20.glUseProgram(PROGRAM[0]);
        GLES20.glViewport(VIEWPORT[0], VIEWPORT[1], VIEWPORT[2], VIEWPORT[3]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TEXTURE[0]);
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
