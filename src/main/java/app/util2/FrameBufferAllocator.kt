package app.util2

import gpu.FrameBuffer

/** Makes a new RGBA framebuffer of the given size; the caller owns it and releases it. */
object FrameBufferAllocator {
    @JvmStatic
    fun allocate(width: Int, height: Int): FrameBuffer = FrameBuffer().apply { create(width, height) }

    @JvmStatic
    fun obtain(width: Int, height: Int): FrameBuffer = allocate(width, height)
}
