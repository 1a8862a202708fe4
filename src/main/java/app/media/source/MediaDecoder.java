/*
 * Drives one MediaCodec that decodes the track of a TrackReader source. configureCodec creates and
 * starts the decoder from the track format. decodeNext alternates between feeding compressed
 * samples from the reader and draining decoded output. It drops output before the seek target or
 * outside the reader's range, and passes other frames to renderFrame, which releases the buffer
 * and tells the FrameListener. seekTo moves the extractor, records the target in seekState, and
 * calls decodeNext until the target frame is rendered. Errors are counted, and more than three end
 * decoding. A pending seek also suppresses listener calls.
 */
package app.media.source;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

import org.renrerix.codec.AVUtils;
import org.renrerix.utils.LLog;

@TargetApi(16)
public final class MediaDecoder {

    /**
     * Every method casts this to TrackReader, so any other TrackSource fails with a
     * ClassCastException.
     */
    public TrackSource source;
    /**
     * Only the video path passes this to configure, so it must be set before the codec is built.
     */
    public Surface surface;
    /**
     * The format the codec was built from. It is replaced by reset, by seekTo, and when the stream
     * switches format mid-decode.
     */
    public AVMediaFormat trackFormat;
    public MediaTrackInfo currentTrack;
    /**
     * Holds the converted time of the last rendered frame, or of the seek target once seekTo sets
     * it.
     */
    public long lastRenderTimeUs;
    public boolean endOfStream;
    /**
     * Goes up by one for each failed feed or drain step, and decoding stops above 3. A configure
     * failure sets it to Integer.MAX_VALUE.
     */
    public int errorCount;
    public AVMediaFormat outputFormat;
    public FrameListener frameListener;

    public MediaCodec codec;// 解码器

    /**
     * Seek 状态.
     */
    public final class SeekState {
        /**
         * -1 means no seek is pending. Any other value means seekTo is still waiting for its
         * target frame, and renderFrame does not notify the listener meanwhile.
         */
        public long seekTimeUs = -1;
    }

    public final SeekState seekState = new SeekState();

    public MediaDecoder(TrackSource trackSource) {
        if (trackSource == null) {
            LLog.i("%s No tracks are available in the data source.", trackSource);
            return;
        }

        source = trackSource;
        // A source that is not a TrackReader throws here.
        MediaTrackInfo track = ((TrackReader) source).track;

        if (track != null) {
            trackFormat = track.format;
            currentTrack = track;
        }

    }


    /**
     * Done after a real end of stream, or after four or more errors.
     */
    public boolean isDone() {
        return endOfStream || errorCount > 3;
    }


    /**
     * Does nothing while a codec exists, so a format change needs releaseCodec first, as
     * decodeNext does.
     */
    public void configureCodec() {
        try {
            if (codec != null) {
                return;
            }

            // If trackFormat is null, it is reloaded from the reader's track.
            if (trackFormat == null) {
                trackFormat = ((TrackReader) source).track.format;
            }

            String mime = AVMediaFormat.getMimeOrDefault(trackFormat.format, null);
            // Without a MIME type no codec is created, and codec stays null.
            if (mime == null) {
                LLog.e("%s ：The mCodecFormat is invalid. ", this);
                return;
            }

            // The branch follows the reader's track type, not the type of trackFormat.
            switch (((TrackReader) source).track.format.getMediaType()) {
                case AVMediaTypeAudio:
                    codec = MediaCodec.createDecoderByType(mime);

                    // The audio format is rebuilt from the MIME type, sample rate and channel
                    // count only. When those are missing it uses AAC, 44100 Hz and 2 channels.
                    // csd-0 and the max input size are then copied over only when the track has
                    // them.
                    MediaFormat format = MediaFormat.createAudioFormat(
                            AVMediaFormat.getMimeOrDefault(trackFormat.format, MediaFormat.MIMETYPE_AUDIO_AAC),
                            AVMediaFormat.getIntOrDefault(trackFormat.format, MediaFormat.KEY_SAMPLE_RATE, 44100),
                            AVMediaFormat.getIntOrDefault(trackFormat.format, MediaFormat.KEY_CHANNEL_COUNT, 2)
                    );

                    if (trackFormat.format.containsKey("csd-0")) {
                        AVMediaFormat trackFormat = this.trackFormat;
                        ByteBuffer csd = ByteBuffer.allocate(0);
                        MediaFormat mediaFormat = trackFormat.format;
                        if (mediaFormat != null && mediaFormat.containsKey("csd-0")) {
                            csd = mediaFormat.getByteBuffer("csd-0");
                        }
                        format.setByteBuffer("csd-0", csd);
                    }

                    if (trackFormat.format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AVMediaFormat.getIntOrDefault(trackFormat.format, MediaFormat.KEY_MAX_INPUT_SIZE, 4 * 1024));
                    }

                    codec.configure(format, null, null, 0);
                    break;
                case AVMediaTypeVideo:
                    MediaTrackInfo videoTrack = ((TrackReader) source).track;

                    if (videoTrack.format.getMediaType() == AVMediaType.AVMediaTypeAudio) {
                        codec = MediaCodec.createDecoderByType(mime);
                    } else {
                        // Despite its name, duration holds the frame rate from KEY_FRAME_RATE, or
                        // 0 when it is absent.
                        int duration = AVMediaFormat.getIntOrDefault(((VideoFormat) videoTrack.format).format, MediaFormat.KEY_FRAME_RATE, 0);

                        long frameDuration;

                        if (duration > 0) {
                            // Milliseconds per frame. At 30 fps, 1/30*1000 = 33.3, which truncates
                            // to 33. At 4 fps it is 250.
                            frameDuration = (long) (1.0f / ((float) duration) * 1000);
                        } else {
                            // A missing frame rate is treated as 16 ms per frame.
                            frameDuration = 16;
                        }

                        // AVC at 5 fps or slower (200 ms or more per frame) gets a decoder chosen
                        // by fixed name. All other video is chosen by MIME type.
                        if (frameDuration >= 200 && MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(mime)) {
                            codec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
                        } else {
                            codec = MediaCodec.createDecoderByType(mime);
                        }
                    }

                    // Video is configured with the full track format and renders directly to the
                    // surface.
                    codec.configure(trackFormat.format, surface, null, 0);
                    break;
            }

            codec.start();
            // Cleared so that a codec rebuilt after end of stream decodes again.
            endOfStream = false;

        } catch (Exception e) {
            // Any failure while creating, configuring or starting the codec sets the maximum
            // count, so isDone becomes true at once.
            errorCount = Integer.MAX_VALUE;
            e.printStackTrace();
        }
    }


    /**
     * A zero timeout makes every dequeue return immediately, so decodeNext polls instead of
     * blocking.
     */
    private static final long TIMEOUT_USEC = 0;


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void renderFrame(EncodedSample sample) {
        if (sample.outputIndex < 0) {
            LLog.i("maybeRender index < 0");
            return;
        }

        long sampleTimeUs = sample.info.presentationTimeUs;

        sample.timeOffset = lastRenderTimeUs = ((TrackReader) source).convertTime(sampleTimeUs);

        if (((TrackReader) source).track.format.getMediaType() == AVMediaType.AVMediaTypeAudio) {
            if (frameListener != null && seekState.seekTimeUs == -1) {
                frameListener.onFrameReady(sample);
            }
            codec.releaseOutputBuffer(sample.outputIndex, true);
        } else {
            codec.releaseOutputBuffer(sample.outputIndex, true); // 渲染到 SurfaceTexture
            if (frameListener != null && seekState.seekTimeUs == -1) {
                frameListener.onFrameReady(sample);
            }
        }

        if (sample.outputIndex == -1) {
            return;
        }
        // Marks the buffer as released so it is not released to the codec twice.
        sample.outputIndex = -1;
    }

    /**
     * Stops and releases the codec, only printing any error. codec is nulled either way, so the
     * next configureCodec builds a new one.
     */
    public void releaseCodec() {
        try {
            if (codec == null) {
                return;
            }

            codec.stop();
            codec.release();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            codec = null;
        }
    }

    /**
     * 解码下一帧图像.
     *
     * @return true 表示已解码或解码中, false 表示结束(成功或失败).
     */
    public boolean decodeNext() {
        if (isDone() || errorCount > 3) {
            return false;
        }

        configureCodec();

        while (!isDone() && errorCount <= 3) {
            /**
             * 填充解码器的输入缓冲.
             * */
            TrackSource source = this.source;
            try {
                if (codec != null) {
                    ByteBuffer[] buffers;
                    // A negative index means no input buffer is free right now, and the step moves
                    // on to draining output.
                    int inputBuffer = codec.dequeueInputBuffer(TIMEOUT_USEC);

                    if (inputBuffer >= 0) {
                        // advance follows only a successful queue, so a sample whose queue call
                        // throws is read again on the next pass.
                        EncodedSample sample = ((TrackReader) source).readSample();

                        TrackReader trackReader = (TrackReader) source;
                        boolean endOfStream = false;
                        // The reader's end-of-stream flag counts only when the reader has an
                        // extractor.
                        if (trackReader.extractor != null) {
                            endOfStream = ((TrackReader) source).endOfStream;
                        }

                        if (endOfStream || sample == null) {
                            // An empty buffer carrying the EOS flag makes the codec emit an EOS
                            // output later.
                            codec.queueInputBuffer(inputBuffer, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else if (inputBuffer != -1) {
                            buffers = codec.getInputBuffers();
                            ByteBuffer buffer = buffers[inputBuffer];
                            buffer.position(0);
                            buffer.put(sample.data);

                            codec.queueInputBuffer(inputBuffer, sample.info.offset, sample.info.size, sample.info.presentationTimeUs, sample.info.flags);
                            ((TrackReader) source).advance();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                errorCount++;
                LLog.e("feedInputBuffer error %s", ex);
            }

            /**
             * 获取解码器输出缓冲区并渲染到 surface
             */
            SeekState seekState = this.seekState;
            try {
                if (codec != null) {
                    EncodedSample output;
                    ByteBuffer buffer;
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    int outputBuffer = codec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                    boolean endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

                    if (endOfStream) {
                        // A real end of input releases the last buffer, flushes the codec and
                        // marks the decoder done, which ends the loop.
                        if (((TrackReader) source).extractor != null && ((TrackReader) source).endOfStream) {
                            codec.releaseOutputBuffer(outputBuffer, false);
                            codec.flush();
                            this.endOfStream = true;
                            continue;
                        } else {
                            // The codec signalled EOS while the reader still has data. The code
                            // peeks the next sample, and if it comes from stream 1 with a
                            // different format, rebuilds the codec for it.
                            if (outputBuffer >= 0) {
                                codec.releaseOutputBuffer(outputBuffer, false);
                            }
                            EncodedSample sample = ((TrackReader) source).readSample();
                            if (sample != null && sample.streamIndex == 1) {
                                if (trackFormat != sample.format && trackFormat != sample.format) {
                                    trackFormat = sample.format;
                                    currentTrack = ((TrackReader) source).track;
                                    releaseCodec();
                                    configureCodec();
                                    // The sample stays at the read position and goes to the new
                                    // codec on the next pass.
                                    continue;
                                }
                            }
                            // Flushing clears the codec's EOS state so it accepts input again.
                            codec.flush();
                            continue;
                        }
                    } else if (outputBuffer != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (outputBuffer != MediaCodec.INFO_TRY_AGAIN_LATER) {
                            if (outputBuffer < 0) {
                                // Other negative status codes carry no frame and are skipped.
                                continue; // 未处理帧
                            }

                            buffer = codec.getOutputBuffers()[outputBuffer];
                            if (info.size <= 0) {
                                // An empty output gets a new buffer sized by
                                // trackFormat.getBufferSize() instead of the codec's buffer.
                                buffer = ByteBuffer.allocate(trackFormat.getBufferSize());
                            }

                            output = new EncodedSample(buffer, info, outputFormat, 0);
                            output.outputIndex = outputBuffer;
                            output.timeOffset = ((TrackReader) source).convertTime(info.presentationTimeUs);

                            long sampleTimeUs = output.info.presentationTimeUs;
                            // If the reader has a seek time, frames earlier than it are dropped.
                            // With seekTimeUs 2000000, a frame at 1960000 is dropped and one at
                            // 2000000 is kept. Without a seek time, frames outside the reader's
                            // range are dropped.
                            boolean needSeek = ((TrackReader) source).seekTimeUs > 0 ?
                                    sampleTimeUs < ((TrackReader) source).seekTimeUs
                                    : !((TrackReader) source).getRange().containsTimeUs(sampleTimeUs);

                            if (needSeek) {
                                // A dropped frame still counts as one step. seekState is left set,
                                // so seekTo keeps calling decodeNext.
                                codec.releaseOutputBuffer(output.outputIndex, false); // 跳过帧
                                if (output.outputIndex == -1) {
                                    return true;
                                }
                                output.outputIndex = -1;
                                return true;
                            }
                            // The target frame clears the seek before renderFrame, so the listener
                            // sees it. The loop then continues and returns only after the next
                            // rendered frame.
                            boolean didSeek = seekState.seekTimeUs != -1;
                            seekState.seekTimeUs = -1;
                            renderFrame(output); // 渲染帧
                            if (!didSeek) {
                                return true;
                            }
                        } else if (((TrackReader) source).extractor != null && ((TrackReader) source).endOfStream) {
                            // No output is ready and the reader has finished, so the decoder is
                            // marked done.
                            this.endOfStream = true;
                        }

                    } else {
                        MediaFormat mediaFormat = codec.getOutputFormat();
                        outputFormat = AVMediaFormat.createFormat(mediaFormat);
                        if (outputFormat.getMediaType() == AVMediaType.AVMediaTypeVideo) {
                            ((VideoFormat) outputFormat).updateFromFormat(mediaFormat);
                        }
                        // The listener is called here without a null check, so it must be set
                        // before the first output-format change.
                        frameListener.onFormatChanged(outputFormat);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                errorCount++;
                LLog.e("drainOutputBuffer error %s", ex);
            }
        }
        return true;
    }

    /**
     * Rewinds the reader and drops the codec, so the next decodeNext builds a fresh one from the
     * reader's track. The log line reads currentTrack, so it must be non-null.
     */
    public void reset() {

        lastRenderTimeUs = 0;
        endOfStream = false;
        TrackReader trackReader = (TrackReader) source;
        trackReader.reset();
        releaseCodec();
        LLog.e("%s reset  [ %s ]", MediaDecoder.class.getSimpleName(), currentTrack.format.getMediaType());

        if (trackReader.track != null) {
            trackFormat = trackReader.track.format;
            currentTrack = trackReader.track;
        } else {
            trackFormat = null;
        }

    }

    /**
     * Passing -1 leaves no seek pending, so the loop returns at once. A negative time skips the
     * extractor seek.
     */
    public void seekTo(long timeUs) {
        SeekState seekState = this.seekState;

        TrackSource source = this.source;
        TrackReader trackReader = (TrackReader) source;
        if (trackReader.track == null) {
            return;
        }

        endOfStream = false;
        lastRenderTimeUs = trackReader.convertTime(timeUs);
        seekState.seekTimeUs = timeUs;
        // trackFormat is reloaded from the reader's track.
        trackFormat = trackReader.track.format;
        // The extractor may land before timeUs. decodeNext then drops frames earlier than the
        // reader's seekTimeUs until the target appears.
        if (trackReader.extractor != null && timeUs >= 0) {
            trackReader.endOfStream = false;
            trackReader.seekTimeUs = timeUs;
            // On devices whose Build.BRAND equals the one checked, a seek to 0 is offset by
            // AVUtils.s2us(0.02f).
            if ("realme".equalsIgnoreCase(Build.BRAND) && timeUs == 0) {
                trackReader.extractor.seekTo(AVUtils.s2us(0.02f) + timeUs, 0);
            } else {
                trackReader.extractor.seekTo(timeUs, 0);
            }

        }
        try {
            // Builds the codec if needed and flushes buffers from before the seek. An exception
            // here, such as a null codec after a failed configure, is ignored.
            configureCodec();
            codec.flush();
        } catch (Exception ex) {
        }
        // 解码直到到达 seek 目标帧
        while (true) {
            if (seekState.seekTimeUs == -1) {
                return;
            }

            if (codec == null) {
                return;
            }

            if (!decodeNext()) {
                return;
            }
        }

    }

}
