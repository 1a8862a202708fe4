/*
 * Saves and restores OpenGL blending state on a per-thread stack. This lets code enable blending
 * temporarily and then put back what was there. save queries the enable flag, blend factors and
 * equations, pushes the snapshot and turns blending on. restore pops the latest snapshot and
 * reapplies it. Calls must pair up in last-in, first-out order on the thread whose GL context is
 * current.
 */
package geometry2;

import android.opengl.GLES20;

import logging.Logger2;

import java.util.Stack;

public final class GlBlendState {
    public static final ThreadLocal<Stack<BlendSnapshot>> stacks = new ThreadLocal<>();

    public static Stack<BlendSnapshot> getStack() {
        if (stacks.get() == null) {
            Logger2.log("GLBlendUtils", "State created, thread=" + Thread.currentThread().getName());
            stacks.set(new Stack<>());
        }
        return stacks.get();
    }

    public static void save() {
        BlendSnapshot state = new BlendSnapshot();
        state.blendEnabled = GLES20.glIsEnabled(GLES20.GL_BLEND);
        int[] params = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_ALPHA, params, 0);
        state.srcAlpha = params[0];
        GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_RGB, params, 0);
        state.srcRgb = params[0];
        GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_ALPHA, params, 0);
        state.dstAlpha = params[0];
        GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_RGB, params, 0);
        state.dstRgb = params[0];
        GLES20.glGetIntegerv(GLES20.GL_BLEND_EQUATION_RGB, params, 0);
        state.equationRgb = params[0];
        GLES20.glGetIntegerv(GLES20.GL_BLEND_EQUATION_ALPHA, params, 0);
        state.equationAlpha = params[0];
        getStack().push(state);

        // Only the enable flag is changed; factors and equations stay as queried, so the caller
        // sets its own before drawing.
        if (!state.blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
        }
    }

    public static void restore() {
        BlendSnapshot state = null;
        try {
            // An unmatched restore finds the stack empty; pop then throws EmptyStackException,
            // which is swallowed, and the GL state is left unchanged.
            state = getStack().pop();
        } catch (Exception e) {
            // 异常时忽略
        }
        if (state != null) {
            GLES20.glBlendEquationSeparate(state.equationRgb, state.equationAlpha);
            // GL expects srcRGB, dstRGB, srcAlpha, dstAlpha here, an order that differs from the
            // snapshot's field order.
            GLES20.glBlendFuncSeparate(state.srcRgb, state.dstRgb, state.srcAlpha, state.dstAlpha);
            // Blending is only switched off here, never back on: if it was enabled at save time
            // and disabled before restore, it stays disabled.
            if (!state.blendEnabled) {
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
    }

    public static final class BlendSnapshot {
        public boolean blendEnabled;
        public int srcAlpha;
        public int srcRgb;
        public int dstAlpha;
        public int dstRgb;
        public int equationRgb;
        public int equationAlpha;
    }
}
