/*
 * Wraps an Android MediaCodec encoder, creating, configuring and starting it in the constructor. A
 * failure there leaves codec null and records a code in initErrorCode, and after that both methods
 * only log and return. drainOutputBuffer takes at most one output event per call without blocking.
 * On a format change it rebuilds format and track and passes them to the listener, and for each
 * encoded buffer it passes an EncodedSample to the listener and then releases the buffer.
 * feedInputBuffer copies one sample into a free input buffer when one is available at once.
 */
package app.media.source;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import org.renrerix.utils.LLog;

public final class MediaEncoder {

    /**
     * Makes sure the end of input is signalled only once across repeated drain calls.
     */
    public boolean eosSent;    // 是否已经发送了终止信号
    /**
     * Null until the first output format change, then replaced on each later change.
     */
    public AVMediaFormat format;
    public AVMediaTrack track;
    /**
     * Set only when the constructor is asked for surface input.
     */
    public Surface inputSurface;
    public MediaCodec codec;
    public FrameListener sampleListener;
    /**
     * 0 on success, 100 when the codec reports insufficient resources, 101 for other codec errors
     * and 102 for any other exception.
     */
    public final int initErrorCode;

    public MediaEncoder(MediaFormat f, boolean useSurface) {
        int errorCode = 0;
        try {
            codec = MediaCodec.createEncoderByType(f.getString(MediaFormat.KEY_MIME));
            codec.configure(f, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (useSurface) {
                // MediaCodec allows an input surface only between configure and start, so this
                // step cannot move after start.
                inputSurface = codec.createInputSurface();
            }
            codec.start();
        } catch (Exception e) {
            errorCode = 102;
            if (e instanceof MediaCodec.CodecException) {
                // 硬件资源耗尽
                if (((MediaCodec.CodecException) e).getErrorCode() != MediaCodec.CodecException.ERROR_INSUFFICIENT_RESOURCE) {
                    errorCode = 101;
                } else {
                    errorCode = 100;
                }
            }
            e.printStackTrace();
            // Releases a codec that was created before the failure; codec stays null afterwards.
            if (codec != null) {
                codec.release();
            }
            codec = null;
            LLog.e("%s prepare failed （ %s ）", this, e);
        }
        initErrorCode = errorCode;
    }

    /**
     * Returns true after a format change or an encoded buffer, or while waiting for output after
     * end of input. It returns false when no output is pending mid-stream, when the buffers
     * change, or when the end-of-stream buffer arrives.
     */
    public final boolean drainOutputBuffer(boolean endOfStream) {
        if (codec == null) {
            LLog.e("%s drainOutputBuffer failed ，An encoder is an example that does not exist", MediaEncoder.class.getSimpleName());
            return false;
        }
        if (endOfStream && !eosSent) {
            LLog.d("sending EOS to encoder");
            codec.signalEndOfInputStream();
            eosSent = true;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A timeout of 0 polls without blocking.
        int outputBufferIndex = codec.dequeueOutputBuffer(info, 0);
        //noinspection deprecation
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        switch (outputBufferIndex) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                if (!endOfStream) {
                    return false;
                } else {
                    LLog.d("no output available, spinning to await EOS");
                    return true;
                }
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // ignore
                return false;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                MediaFormat newFormat = codec.getOutputFormat();
                LLog.d("encoder output format changed: %s", newFormat);
                format = AVMediaFormat.createFormat(newFormat);
                // The track index is -1 until the muxer wrapper's addTrack replaces it.
                track = new AVMediaTrack(format, -1);
                // createFormat returns a VideoFormat exactly when the MIME contains "video/", the
                // same test getMediaType uses, so the cast matches the built type.
                if (format.getMediaType() == AVMediaType.AVMediaTypeVideo) {
                    ((VideoFormat) format).updateFromFormat(newFormat);
                }
                if (sampleListener != null) {
                    sampleListener.onFormatChanged(format);
                }
                return true;
            default:
                if (outputBufferIndex < 0) {
                    LLog.e("unexpected result from encoder.dequeueOutputBuffer: %s", outputBufferIndex);
                }
                // Normal flow: get output encoded buffer, hand it to the listener.
                ByteBuffer outputData = outputBuffers[outputBufferIndex];
                if (outputData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + outputBufferIndex + " was null");
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    LLog.d("ignoring BUFFER_FLAG_CODEC_CONFIG");
                    // Codec-config buffers still reach the listener, but with a size of 0.
                    info.size = 0;
                }
                // Carries whatever format the last format change set.
                EncodedSample sample = new EncodedSample(outputData, info, format, 0);
                if (sampleListener != null) {
                    sampleListener.onFrameReady(sample);
                }
                // The listener runs before this release; the codec may reuse the buffer
                // afterwards, so its contents are only valid during onFrameReady.
                codec.releaseOutputBuffer(outputBufferIndex, false);
                // Both branches return false on the end-of-stream flag, so draining stops whether
                // or not the end was expected.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        LLog.w("reached end of stream unexpectedly");
                        return false;
                    } else {
                        LLog.d("end of stream reached");
                    }
                    return false;
                }
                return true;
        }
    }

    public final void feedInputBuffer(EncodedSample sample) {
        if (codec == null) {
            LLog.e("%s feedInputBuffer failed ，An encoder is an example that does not exist", MediaEncoder.class.getSimpleName());
            return;
        }
        if (sample == null || sample.data == null) {
            return;
        }
        // A timeout of 0 means the sample is dropped when no input buffer is free at once.
        int inputBufferIndex = codec.dequeueInputBuffer(0);
        if (inputBufferIndex < 0 || inputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER ) {
            return;
        }
        ByteBuffer inputBuffer = codec.getInputBuffers()[inputBufferIndex];
        // An oversized sample is queued as an empty buffer with its timestamp and flags, so the
        // dequeued index goes back to the codec and flags such as end of stream still arrive.
        if (sample.info.size > inputBuffer.capacity()) {
            LLog.e("input size : %s  encoder capacity : %s", sample.info.size, inputBuffer.capacity());
            codec.queueInputBuffer(inputBufferIndex, 0, 0, sample.info.presentationTimeUs, sample.info.flags);
            return;
        }
        inputBuffer.position(0);
        inputBuffer.put(sample.data);
        // The copy starts at position 0, while the queued range uses the sample's own offset and
        // size.
        codec.queueInputBuffer(inputBufferIndex, sample.info.offset, sample.info.size, sample.info.presentationTimeUs, sample.info.flags);
    }
}
