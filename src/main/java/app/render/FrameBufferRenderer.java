/*
 * Renders a filter offscreen. It takes a framebuffer sized to the filter from a pool, binds it and
 * sets the viewport, runs queued tasks, then draws the given texture into it and returns that
 * framebuffer. Work added to pendingTasks runs inside the next render call.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;

import geometry2.FrameBufferPool;
import geometry2.TextureFrameBuffer;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import logging.Logger2;

import base.GlFilter;

/**
 * 离屏渲染器.
 */
public final class FrameBufferRenderer {
    public final Context context;
    /**
     * Drained in insertion order inside render while holding this list's lock.
     */
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public FrameBufferRenderer(Context context) {
        this.context = context;
    }

    // 渲染一帧到纹理.
    public final TextureFrameBuffer render(GlFilter filter, int texture, FloatBuffer targetVertexBuffer, FloatBuffer targetTextureBuffer) {
        // An uninitialized filter yields TextureFrameBuffer.NONE, and nothing is bound or drawn.
        if (!filter.initialized) {
            Logger2.log("FrameBufferRenderer", "The filter is not initialized and cannot be rendered");
            return TextureFrameBuffer.NONE;
        }

        TextureFrameBuffer frameBuffer = FrameBufferPool.create(context).obtain(filter.width, filter.height);
        // 指定绑定帧缓冲区的对象.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.framebufferId);
        GLES20.glViewport(0, 0, filter.width, filter.height);

        // Tasks run after the framebuffer and viewport are set, so any GL calls they make apply to
        // this frame's target.
        synchronized (pendingTasks) {
            // 执行等待中的任务.
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }

        // 绑定输入纹理.
        filter.setInputTexture(filter.inputTexture);
        // 绑定帧缓冲区作为输出.
        filter.setOutputFramebuffer(frameBuffer.framebufferId);
        filter.draw(texture, targetVertexBuffer, targetTextureBuffer);
        return frameBuffer;
    }
}
