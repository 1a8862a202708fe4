/*
 * Converts audio pulled from the upstream link into another format through native code and
 * restamps the output. Each render pulls one upstream sample and passes its backing array to
 * native resampling. The result is copied into a reused output buffer, timed by a running frame
 * counter. reset clears the native cache and the counter, so timestamps restart at zero.
 */
package org.renrerix.codec.filter;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import app.media.source.EncodedSample;

import org.renrerix.codec.AVMediaAudioFormat;
import org.renrerix.codec.AVUtils;

public class AVAudioResampleFilter extends AbstractBufferFilter {

    /**
     * Index of the next emitted frame; each restamped buffer uses it and then increments it.
     */
    public long sampleCount;
    public final AVMediaAudioFormat format;
    /**
     * Reused on every call, so a caller must finish with the returned sample before rendering
     * again.
     */
    public final EncodedSample outputBuffer;
    public EncodedSample paddedBuffer;

    public AVAudioResampleFilter(AVMediaAudioFormat inputFormat, AVMediaAudioFormat dstFormat) {
        super();
        this.format = dstFormat;
        this.nativieInit(inputFormat, dstFormat);

        int bufferSize    = dstFormat.getBufferSize();
        this.outputBuffer = new EncodedSample(dstFormat);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        this.outputBuffer.info = info;
        this.outputBuffer.info.size = bufferSize;
        this.outputBuffer.data = ByteBuffer.allocate(bufferSize);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void destory() {

    }

    @Override
    public final EncodedSample renderSampleBuffer(long timeNs) {

        EncodedSample sample = super.renderSampleBuffer(timeNs);
        if(this.format == null)
            return sample;

        // array() needs an array-backed buffer and hands over the whole backing array, whatever
        // the position or limit. A missing upstream sample sends null to native code.
        byte[] data = this.nativeResampleBuffers(0, sample == null ? null : sample.data.array());
        // No output means nothing is ready; the upstream sample is returned as is, without
        // restamping or counting a frame.
        if(data == null || data.length == 0)
            return sample;

        // A result that is not exactly one frame long is dropped and replaced by a full frame of
        // zeros, e.g. 2048 bytes for mono 16-bit 1024-sample frames. It still uses up a frame
        // index, so timing stays continuous.
        if(data.length != this.format.getBufferSize()) {

            if(paddedBuffer == null) {
                paddedBuffer = new EncodedSample(ByteBuffer.allocate(this.format.getBufferSize()), outputBuffer.info, this.format, 0);
            }

            Arrays.fill(paddedBuffer.data.array(), (byte) 0);
            ((Buffer) paddedBuffer.data).clear();
            paddedBuffer.info.size = this.format.getBufferSize();
            // For example, sampleCount 10 with 1024 samples at 48000 Hz gives 10240 × 1e6 / 48000
            // = 213333 µs.
            paddedBuffer.info.presentationTimeUs = AVUtils.calAudioTimeUs(sampleCount++, this.format.getSamplesPerFrame(), this.format.getSampleRate());
            paddedBuffer.timeOffset = paddedBuffer.info.presentationTimeUs;
            return paddedBuffer;
        }

        ((Buffer) outputBuffer.data).clear();
        // data.length equals the capacity here, so after the flip the position is 0 and the limit
        // is the full frame.
        outputBuffer.data.put(data);
        ((Buffer) outputBuffer.data).flip();
        outputBuffer.info.size = data.length;
        outputBuffer.info.presentationTimeUs = AVUtils.calAudioTimeUs(sampleCount++, this.format.getSamplesPerFrame(), this.format.getSampleRate());
        outputBuffer.timeOffset = outputBuffer.info.presentationTimeUs;
        return outputBuffer;
    }

    public final void reset() {
        // Also passes handle 0 to native code.
        this.nativeClearCache(0);
        this.sampleCount = 0L;
    }

    private native void nativieInit(AVMediaAudioFormat inputFormat, AVMediaAudioFormat dstFormat);
    private native void nativeRelease(long handler);
    private native byte[] nativeResampleBuffers(long handler, byte[] data);
    private native void nativeClearCache(long handler);
}
