/*
 * Pulls mixed PCM from the inherited silence filter, feeds it to an encoder and writes each
 * encoded sample to a muxer. Output timestamps come from a running frame count instead of the
 * encoder's own. drainOutputFormat has to run first, so that the encoder's track is registered
 * with the muxer before samples are written.
 */
package org.renrerix.suit;

import androidx.annotation.Keep;

import app.media.source.AVMediaFormat;
import app.media.source.EncodedSample;
import app.media.source.FrameListener;
import app.media.source.MediaEncoder;
import app.media.source.MediaMuxerWrapper;

import org.renrerix.codec.AVMediaAudioFormat;
import org.renrerix.codec.AVUtils;
import org.renrerix.codec.filter.SilenceBufferFilter;

@Keep
public class LottieAudioPCM2AACFilter extends SilenceBufferFilter {

    private MediaEncoder mAudioEncoder;
    private MediaMuxerWrapper mFileMuxer;

    private EncodedSample mCodecOutputSampleBuffer;
    /**
     * Time of the latest encoded frame, also used as the input time when a caller passes a
     * negative time.
     */
    private long mOutputTimeUs;

    public LottieAudioPCM2AACFilter(AVMediaAudioFormat mixerFormat, MediaMuxerWrapper fileMuxer) {
        super(mixerFormat);
        mAudioEncoder = new MediaEncoder(mixerFormat.format, false);
        mAudioEncoder.sampleListener = mCodecOutput;

        mFileMuxer = fileMuxer;
    }

    public long outputTimeUs() {
        return mOutputTimeUs;
    }

    /**
     * Keeps feeding input until onFormatChanged has added the encoder's track to the muxer, so
     * later writes target a track the muxer already holds.
     */
    public void drainOutputFormat() {

        while (mAudioEncoder.track == null || !mFileMuxer.tracks.contains(mAudioEncoder.track)) {
            EncodedSample samples = super.renderSampleBuffer(AVUtils.us2ns(mOutputTimeUs));

            mAudioEncoder.feedInputBuffer(samples);
            mAudioEncoder.drainOutputBuffer(false);
        }

    }

    /**
     * Drains every encoded output that is ready. The returned sample is the latest one the
     * listener saw, which can be from an earlier call if nothing new was produced; it is null when
     * upstream gave null.
     */
    @Override
    public EncodedSample renderSampleBuffer(long outputTime) {
        EncodedSample samples = super.renderSampleBuffer(outputTime < 0 ? AVUtils.us2ns(mOutputTimeUs) : outputTime);

        mAudioEncoder.feedInputBuffer(samples);

        while (mAudioEncoder.drainOutputBuffer(false)) ;

        if (samples == null) return null;

        return mCodecOutputSampleBuffer;
    }


    /**
     * The timestamp is derived from the frame index, frame size and sample rate, and sampleIndex
     * is never reset.
     */
    private FrameListener mCodecOutput = new FrameListener() {
        int sampleIndex;

        @Override
        public void onFrameReady(EncodedSample sampleBuffer) {

            mCodecOutputSampleBuffer = sampleBuffer;

            AVMediaAudioFormat audioFormat = ((AVMediaAudioFormat) sampleBuffer.format);
            mOutputTimeUs = AVUtils.calAudioTimeUs(sampleIndex++, audioFormat.getSamplesPerFrame(), audioFormat.getSampleRate());

            sampleBuffer.info.presentationTimeUs = mOutputTimeUs;
            sampleBuffer.timeOffset = mOutputTimeUs;
            mFileMuxer.writeSampleData(mAudioEncoder.track, sampleBuffer);
        }

        @Override
        public void onFormatChanged(AVMediaFormat outputFormat) {
            mFileMuxer.addTrack(mAudioEncoder.track);
        }
    };

}
