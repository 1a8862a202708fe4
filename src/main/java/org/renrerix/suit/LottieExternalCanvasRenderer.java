package org.renrerix.suit;

import org.renrerix.gl.GLFramebuffer;

/**
 * Paints over the engine's output after each frame (e.g. a logo).
 */
public interface LottieExternalCanvasRenderer {
    void renderCanvasFrameBuffer(GLFramebuffer framebuffer, long frameTimeNs);
}
