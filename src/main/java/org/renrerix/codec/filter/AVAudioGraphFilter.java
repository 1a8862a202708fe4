/*
 * Filter stage that builds a copy of the input format with a new samples-per-frame value and
 * passes both to native initialisation at construction. Rendering is inherited from
 * AbstractBufferFilter, so samples come unchanged from the linked upstream filter. clearCache
 * forwards to native code with handle 0.
 */
package org.renrerix.codec.filter;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import org.renrerix.codec.AVMediaAudioFormat;

public class AVAudioGraphFilter extends AbstractBufferFilter {

    public final AVMediaAudioFormat audioFormat;

    public AVAudioGraphFilter(AVMediaAudioFormat inputFormat, int dstSamplesPerFrame) {
        this.audioFormat = new AVMediaAudioFormat(inputFormat.format);
        // Only the frame length is overridden on the new wrapper. Channel count, bit width and
        // rate are read from the same MediaFormat, so getBufferSize reflects dstSamplesPerFrame,
        // e.g. 512 stereo 16-bit samples give 2048 bytes.
        this.audioFormat.samplesPerFrame = dstSamplesPerFrame;
        this.nativieInit(inputFormat, dstSamplesPerFrame);

        int bufferSize = audioFormat.getBufferSize();

        MediaCodec.BufferInfo dst_buffer_info = new MediaCodec.BufferInfo();
        dst_buffer_info.size = bufferSize;
        ByteBuffer dst_buffer = ByteBuffer.allocate(bufferSize);

        int length = inputFormat.getBufferSize();
        ByteBuffer src_buffer = ByteBuffer.allocate(length);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void destory() {

    }

    public final void clearCache() {
        // Passes handle 0 to the native call.
        this.nativeClearCache(0);
    }

    private native boolean              nativieInit(AVMediaAudioFormat inputFormat, int dstSamplesPerFrame);
    private native void                 nativeSetSpeed(long handler, float speed);
    private native void                 nativePutSamples(long handler, byte[] buffer, int len);
    private native byte[]               nativeReceiveSamples(long handler);
    private native void                 nativeClearCache(long handler);
    private native void                 nativeDestory(long handler);
}
