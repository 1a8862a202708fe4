/*
 * Decodes the first audio track of a template audio asset and turns it into output-format sample
 * buffers placed on the engine timeline. The decoder pushes decoded samples through a listener
 * into a source buffer. That buffer feeds a graph, resample and volume filter chain, which is
 * built once from the first decoded sample. renderSampleBuffer pulls from the volume filter at the
 * end of that chain. A seek flag, set by reset or by a change of cut range, makes the next render
 * seek the decoder to the source time that matches the engine time and drop cached audio. In loop
 * mode, an offset of whole source durations keeps the reported source time growing.
 */
package org.renrerix.suit;

import android.media.MediaFormat;

import androidx.annotation.Keep;

import java.util.ArrayList;

import app.media.source.AVMediaFormat;
import app.media.source.AVMediaType;
import app.media.source.EncodedSample;
import app.media.source.FrameListener;
import app.media.source.MediaAssetSource;
import app.media.source.MediaDecoder;
import app.media.source.MediaTrackInfo;
import app.media.source.TrackReader;
import app.media.source.TrackSource;

import org.renrerix.asset.LottieTemplateAudioAsset;
import org.renrerix.codec.AVMediaAudioFormat;
import org.renrerix.codec.AVTimeRange;
import org.renrerix.codec.AVUtils;
import org.renrerix.codec.filter.AVAudioGraphFilter;
import org.renrerix.codec.filter.AVAudioResampleFilter;
import org.renrerix.codec.filter.BufferFilter;
import org.renrerix.codec.filter.FilterLink;
import org.renrerix.codec.filter.SourceBufferFilter;
import org.renrerix.codec.filter.VolumeFilter;
import org.renrerix.utils.LLog;

@Keep
public class LottieAudioAssetFilter implements BufferFilter {
    private LottieTemplateAudioAsset mAudioAsset;
    private AVMediaAudioFormat mOutputFormat;
    private MediaDecoder mDecoder;
    private TrackSource mAudioTrackSource;
    private AVAudioGraphFilter mAudioGraphFilter;
    private AVAudioResampleFilter mResampleFilter;
    private VolumeFilter mVolumeFilter;
    private SourceBufferFilter mBufferFilter;

    /**
     * Last cut range handed to the track reader, compared against the asset's current range on
     * every render.
     */
    private AVTimeRange mAssetCutTimeRange;

    private boolean mOutputDone;
    private boolean mOutputMuteSampleBufferWhenNull;
    /**
     * Starts true so the first render seeks the decoder to the right source time before any
     * decoding.
     */
    private boolean mNeedSeekSource = true;
    /**
     * Total of whole source durations already played in loop mode, added to the decoder time in
     * sourceOutputTimeUs.
     */
    private long mLoopedSourceTimeUs = 0;

    public LottieAudioAssetFilter(LottieTemplateAudioAsset audioAsset) {
        this.mAudioAsset = audioAsset;
        mOutputFormat = AVMediaAudioFormat.createDefault();
        prepareDecoder();
    }

    public LottieTemplateAudioAsset asset() {
        return this.mAudioAsset;
    }

    /**
     * Elapsed engine time since the asset start is wrapped to the source duration when looping,
     * scaled by speed, converted to microseconds and offset by the cut start. Example: start 1 s,
     * engine 3.5 s, looping, source duration 1 s: elapsed 2.5 s, loopCount 2, loop offset 2 s,
     * remainder 0.5 s, so with speed 1 and no cut the result is 500000. It also overwrites
     * mLoopedSourceTimeUs as a side effect.
     */
    private long calSourceTimeUsWithEngineOutputTimeNs(long engineOutputTimeNs) {
        long startFrameTimeNs = mAudioAsset.startFrameTimeNs();

        if (engineOutputTimeNs < startFrameTimeNs) {
            return 0;
        }

        long hasPlayedTimeNs = (engineOutputTimeNs - startFrameTimeNs);
        if (isNeedLoopPlay() && sourceDurationTimeUs() > 0) {
            int loopCount = (int) (hasPlayedTimeNs / AVUtils.us2ns(sourceDurationTimeUs()));
            mLoopedSourceTimeUs = sourceDurationTimeUs() * loopCount;

            hasPlayedTimeNs = hasPlayedTimeNs % AVUtils.us2ns(sourceDurationTimeUs());
        }

        return AVUtils.ns2us((long) (hasPlayedTimeNs * mAudioAsset.speed()))
                + (asset().cutTimeRange() != null ? asset().cutTimeRange().startUs() : 0);
    }

    /**
     * The track duration divided by speed gives how long the source lasts on the timeline, so
     * speed 2 halves it.
     */
    private long sourceDurationTimeUs() {
        MediaDecoder decoder = mDecoder;
        return (long) (((TrackReader) decoder.source).getDurationUs() / mAudioAsset.speed());
    }

    /**
     * Last decoded time scaled by speed plus the loop offset, compared against the asset duration
     * to detect the end.
     */
    private long sourceOutputTimeUs() {
        return ((long) (mDecoder.lastRenderTimeUs / asset().speed())) + mLoopedSourceTimeUs;
    }

    /**
     * Both bounds are inclusive.
     */
    private boolean canRender(long allTrackDurationTimeNs) {
        long startFrame = mAudioAsset.startFrameTimeNs();
        long endFrame = mAudioAsset.endFrameNs();
        return allTrackDurationTimeNs >= startFrame
                && allTrackDurationTimeNs <= endFrame;
    }

    /**
     * Treats a change to or from null as a change as well as an unequal range, then hands the new
     * range to the reader and requests a seek.
     */
    private void checkAseetTimeRange() {
        AVTimeRange cutTimeRange = asset().cutTimeRange();
        boolean trackIsChanged = cutTimeRange != mAssetCutTimeRange
                || (cutTimeRange != null && !cutTimeRange.equals(mAssetCutTimeRange))
                || (mAssetCutTimeRange != null && !mAssetCutTimeRange.equals(cutTimeRange));
        if (trackIsChanged) {
            mAssetCutTimeRange = asset().cutTimeRange();
            TrackReader track = (TrackReader) mAudioTrackSource;
            track.setCutTimeRange(mAssetCutTimeRange);
            mNeedSeekSource = true;
        }
    }

    private void clearAudioCache() {
        if (mBufferFilter != null) mBufferFilter.samples.clear();
        if (mResampleFilter != null) mResampleFilter.reset();
        if (mAudioGraphFilter != null) mAudioGraphFilter.clearCache();
    }

    /**
     * While a seek is pending, decoded samples are dropped and caches cleared, so audio from
     * before the seek never reaches the filter chain; otherwise a copy of the sample is queued.
     */
    private FrameListener mCodecOutput = new FrameListener() {
        @Override
        public void onFrameReady(EncodedSample sampleBuffer) {

            if (mNeedSeekSource) {
                clearAudioCache();
                return;
            }
            initFilters(sampleBuffer);

            EncodedSample copyOutputSample = sampleBuffer.copy();

            mBufferFilter.samples.add(copyOutputSample);

        }

        @Override
        public void onFormatChanged(AVMediaFormat outputFormat) {

        }
    };

    /**
     * Runs once. The first sample's rate, channel count and bit width are written into the track
     * format so the graph filter is built for decoded PCM. For AMR-NB, AC3 and EAC3, the frame
     * size comes from the byte size: for example, 4096 bytes, 2 channels and 16 bits give 4096 / 2
     * / 2 = 1024.
     */
    private void initFilters(EncodedSample sample) {
        if (mBufferFilter != null) return;
        AVMediaAudioFormat sampleFormat = ((AVMediaAudioFormat) sample.format);
        AVMediaAudioFormat audioTrack = ((AVMediaAudioFormat) ((TrackReader) mAudioTrackSource).info.asset);
        if (sampleFormat.format.containsKey(MediaFormat.KEY_SAMPLE_RATE))
            audioTrack.format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleFormat.getSampleRate());
        if (sampleFormat.format.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
            audioTrack.format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, sampleFormat.getChannelCount());
        if (sampleFormat.format.containsKey("bit-width"))
            audioTrack.format.setInteger("bit-width", sampleFormat.getBitWidth());

        if (AVMediaFormat.getMimeOrDefault(audioTrack.format, MediaFormat.MIMETYPE_AUDIO_AAC).equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AMR_NB)
                || AVMediaFormat.getMimeOrDefault(audioTrack.format, MediaFormat.MIMETYPE_AUDIO_AAC).equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AC3)
                || AVMediaFormat.getMimeOrDefault(audioTrack.format, MediaFormat.MIMETYPE_AUDIO_AAC).equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_EAC3)
        ) {
            int samplesPerFrame = sample.info.size / sampleFormat.getChannelCount() / (sampleFormat.getBitWidth() / 8);
            audioTrack.samplesPerFrame = samplesPerFrame;
        }

        mBufferFilter = new SourceBufferFilter();

        mAudioGraphFilter = new AVAudioGraphFilter(audioTrack, mOutputFormat.getSamplesPerFrame());
        mBufferFilter.link(mAudioGraphFilter);

        mResampleFilter = new AVAudioResampleFilter(mAudioGraphFilter.audioFormat, mOutputFormat);
        mAudioGraphFilter.link(mResampleFilter);

        mVolumeFilter = new VolumeFilter();
        mVolumeFilter.volume = 1;
        mVolumeFilter.volume = mAudioAsset.volume(0);
        mResampleFilter.link(mVolumeFilter);
    }

    /**
     * If there is no asset file or no audio track, mDecoder stays null, and renderSampleBuffer
     * then returns null.
     */
    private void prepareDecoder() {

        MediaAssetSource asset = mAudioAsset.assetFile();
        if (asset == null) return;

        ArrayList<MediaTrackInfo> trackInfos = asset.getTracksOfType(AVMediaType.AVMediaTypeAudio);
        if (trackInfos.size() == 0) return;

        mAudioTrackSource = new TrackReader(trackInfos.get(0));
        mAssetCutTimeRange = asset().cutTimeRange();
        TrackReader track = (TrackReader) mAudioTrackSource;
        track.setCutTimeRange(mAssetCutTimeRange);

        mDecoder = new MediaDecoder(mAudioTrackSource);
        mDecoder.frameListener = mCodecOutput;

    }

    /**
     * Needs the filter chain, which exists only after the first decoded sample has reached
     * initFilters.
     */
    public void link(BufferFilter next) {
        mVolumeFilter.link(next);
    }

    /**
     * Before the asset start it returns a freshly allocated buffer in the output format, without
     * touching the decoder.
     */
    @Override
    public EncodedSample renderSampleBuffer(long engineOutputTimeNs) {

        if (engineOutputTimeNs < mAudioAsset.startFrameTimeNs()) {
            return AVUtils.allocateSampleBuffer(mOutputFormat);
        }

        if (mDecoder == null) {
            mOutputDone = true;
            return null;
        }

        checkAseetTimeRange();

        TrackReader track = (TrackReader) mAudioTrackSource;
        // The asset is finished when it is outside its start/end window, past the asset duration,
        // or when the reader hit end of stream. It still returns whatever the volume filter
        // yields, so buffered audio drains.
        if (!canRender(engineOutputTimeNs)
                || sourceOutputTimeUs() > AVUtils.ns2us(asset().durationFrameNS())
                || (track.extractor != null && track.reachedEOS)) {
            mOutputDone = true;
            if (mVolumeFilter == null) return null;
            mVolumeFilter.volume = mAudioAsset.volume(engineOutputTimeNs);
            return mVolumeFilter.renderSampleBuffer(engineOutputTimeNs);
        }

        // reset runs before the source time is calculated, because reset zeroes the loop offset
        // that the calculation sets. The flag is cleared last, so frames produced during the reset
        // and seek are dropped by the listener.
        if (mNeedSeekSource) {
            reset();

            long seekSourceTimeUs = calSourceTimeUsWithEngineOutputTimeNs(engineOutputTimeNs);

            mDecoder.seekTo(seekSourceTimeUs);

            clearAudioCache();

            mNeedSeekSource = false;
        }

        // Decodes max(speed, 1) steps per call, so with speed 2.5 the loop runs for i = 0, 1, 2
        // (three steps), and with speed 0.5 it runs once.
        for (int i = 0; i < Math.max(mAudioAsset.speed(), 1); i++) {
            mDecoder.decodeNext();
        }

        // At end of stream while looping, one more source duration is added to the offset and the
        // decoder rewinds to the cut start, or to 0 when there is no cut.
        if (track.extractor != null && track.reachedEOS && isNeedLoopPlay()) {
            mLoopedSourceTimeUs += sourceDurationTimeUs();

            long startUs = asset().cutTimeRange() == null ? 0 : asset().cutTimeRange().startUs();
            mDecoder.seekTo(startUs);
        }

        mOutputDone = false;

        mVolumeFilter.volume = mAudioAsset.volume(engineOutputTimeNs);
        return mVolumeFilter.renderSampleBuffer(engineOutputTimeNs);
    }

    /**
     * The target time is ignored; the real seek happens on the next render through the seek flag.
     */
    public void seekTo(long engineOutputTimeNS) {
        reset();
    }

    public void reset() {
        if (mDecoder != null) mDecoder.reset();

        clearAudioCache();
        mNeedSeekSource = true;
        mLoopedSourceTimeUs = 0;
    }

    public void setOutputMuteSampleBufferWhenNull(boolean mute) {
        mOutputMuteSampleBufferWhenNull = mute;
    }

    /**
     * Returns false whenever there is no decoder.
     */
    public boolean isRenderDone() {
        if (mDecoder == null) return false;
        return mDecoder.isDone() || mOutputDone;
    }

    /**
     * Loops only when the asset is flagged and the raw track duration plus 0.5 s is still below
     * the asset duration. For example, 9.6 s against 10 s gives 10.1 s, which is not below, so
     * there is no loop.
     */
    public boolean isNeedLoopPlay() {
        if (!mAudioAsset.isLoop()) {
            return false;
        }

        long durationUs = ((TrackReader) mAudioTrackSource).getDurationUs();
        boolean sourceDurationMinThanEngineDuration = (AVUtils.s2us(0.5f) + durationUs) < AVUtils.ns2us(asset().durationFrameNS());
        return sourceDurationMinThanEngineDuration;
    }

    public void setVolume(float volume) {
        mAudioAsset.setVolume(volume);
    }

    /**
     * Releases the codec, detaches the listener, closes the reader and destroys the buffer filter;
     * mVolumeFilter is not nulled here.
     */
    @Override
    public void destory() {
        if (mDecoder != null) {
            mDecoder.releaseCodec();
            mDecoder.frameListener = null;
            LLog.e("%s destory  [ %s ]", MediaDecoder.class.getSimpleName(), mDecoder.currentTrack.format.getMediaType());
        }
        if (mAudioTrackSource != null) {
            TrackReader track = (TrackReader) mAudioTrackSource;
            track.close();
        }
        if (mBufferFilter != null) mBufferFilter.destory();

        mDecoder = null;
        mAudioTrackSource = null;
        mAudioGraphFilter = null;
        mResampleFilter = null;
        mBufferFilter = null;

        LLog.e("%s destory", getClass().getSimpleName());
    }

    @Override
    public FilterLink linker() {
        return mVolumeFilter.linker();
    }

    /**
     * Calls destory again on collection; its null checks skip released parts, and only the final
     * log line repeats.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        destory();
    }
}
