/*
 * Mixes several buffer filters through the base mixer and keeps the audio asset filters in a
 * separate list for lookup, reset and end detection. A negative render time means "continue from
 * the mixer's own output clock". Resets run on a process queue that is either supplied or created
 * on demand, and a queue created here is quit when it is replaced or finalized.
 */
package org.renrerix.suit;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.media.source.EncodedSample;

import org.renrerix.asset.LottieTemplateAudioAsset;
import org.renrerix.codec.AVMediaAudioFormat;
import org.renrerix.codec.AVMediaProcessQueue;
import org.renrerix.codec.AVUtils;
import org.renrerix.codec.filter.BufferFilter;
import org.renrerix.codec.filter.MixBufferFilter;

@Keep
public class LottieAudioRenderMixer extends MixBufferFilter {

    /**
     * Only the asset filters, a subset of the mixed filters, kept in step by the add and remove
     * overrides.
     */
    private List<LottieAudioAssetFilter> mRenderers = new ArrayList<>(3);

    private long mOutputTimeNs;
    /**
     * Set by reset and cleared by the next render, so repeated resets with no render between them
     * do nothing.
     */
    private boolean mReseted;
    private AVMediaProcessQueue mProcessQueue;
    /**
     * True only when the queue was created in processQueue, which makes this mixer responsible for
     * quitting it.
     */
    private boolean mQuitQueueWhenFinalize = false;

    /**
     * Matches the asset by identity, not equals.
     */
    public synchronized LottieAudioAssetFilter assetFilterOf(LottieTemplateAudioAsset audioAsset) {
        for (LottieAudioAssetFilter assetFilter: mRenderers) {
            if (assetFilter.asset() == audioAsset) {
                return assetFilter;
            }
        }

        return null;
    }

    public List<LottieAudioAssetFilter> renderers() {
        return new ArrayList<>(mRenderers);
    }

    /**
     * Asset filter resets and the clock rewind happen on the process queue, and this call waits
     * for them.
     */
    public synchronized void reset() {
        if (mReseted) return;

        mProcessQueue.runSynchronouslyOnQueue(new Runnable() {
            @Override
            public void run() {
                for (LottieAudioAssetFilter assetFilter: mRenderers) {
                    assetFilter.reset();
                }

                mOutputTimeNs = 0;
                mReseted = true;
            }
        });
    }

    /**
     * Logical AND over all asset filters, so an empty list counts as done.
     */
    private synchronized boolean renderIsOutputDone() {
        boolean isOutputDone = true;
        for (LottieAudioAssetFilter assetFilter: mRenderers) {
            isOutputDone &= assetFilter.isRenderDone();
        }

        return isOutputDone;
    }

    /**
     * When the base mixer yields nothing but some asset is still running, an empty sample with no
     * format is returned so the caller keeps going; null only means every asset is done. A
     * negative time advances the clock by one frame of the sample's format; an explicit time
     * replaces the clock. Samples without a format leave the clock unchanged.
     */
    @Override
    public EncodedSample renderSampleBuffer(long engineTimeNs) {

        EncodedSample sampleBuffer = super.renderSampleBuffer(engineTimeNs < 0 ? mOutputTimeNs : engineTimeNs);
        boolean disponse = renderIsOutputDone() && sampleBuffer == null;

        if (sampleBuffer == null && !disponse) {
            sampleBuffer = new EncodedSample(null);
        }

        if (sampleBuffer != null && sampleBuffer.format != null) {
            AVMediaAudioFormat audioFormat = ((AVMediaAudioFormat) sampleBuffer.format);

            if (engineTimeNs < 0)
                mOutputTimeNs += AVUtils.calAudioTimeNs(1, audioFormat.getSamplesPerFrame(), audioFormat.getSampleRate());
            else mOutputTimeNs = engineTimeNs;

            sampleBuffer.timeOffset = AVUtils.ns2us(mOutputTimeNs);
        }

        mReseted = false;
        return sampleBuffer;
    }

    public void seekTo(long engineTimeNs) {
        reset();
    }

    /**
     * A previous queue is quit only if this mixer created it; a supplied queue is never quit here.
     */
    public void setProcessQueue(AVMediaProcessQueue queue) {
        quitQueueIfNeed();
        mQuitQueueWhenFinalize = false;
        mProcessQueue = queue;
    }

    public AVMediaProcessQueue processQueue() {
        if (mProcessQueue == null) {
            mProcessQueue = new AVMediaProcessQueue();
            mQuitQueueWhenFinalize = true;
        }

        return mProcessQueue;
    }

    @Override
    public synchronized <T extends BufferFilter> boolean addBufferFilter(T bufferFilter) {
        if (bufferFilter instanceof LottieAudioAssetFilter) {
            mRenderers.add(((LottieAudioAssetFilter) bufferFilter));
        }
        return super.addBufferFilter(bufferFilter);
    }

    @Override
    public synchronized <T extends BufferFilter> boolean removeBufferFilter(T bufferFilter) {
        if (bufferFilter instanceof LottieAudioAssetFilter) {
            mRenderers.remove(((LottieAudioAssetFilter) bufferFilter));
        }
        return super.removeBufferFilter(bufferFilter);
    }

    private void quitQueueIfNeed() {
        if (mQuitQueueWhenFinalize) {
            if (mProcessQueue != null) mProcessQueue.quit();
        }
    }

    @Override
    public void finalize() throws Throwable {
        quitQueueIfNeed();
        super.finalize();
    }
}
