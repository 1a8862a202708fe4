package org.renrerix.codec.filter;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.media.source.EncodedSample;

/**
 * Head of a filter chain: hands out the decoded samples queued into it, oldest first (null when
 * none is queued). It can't be linked to as a target (AbstractBufferFilter.link refuses it).
 */
public class SourceBufferFilter extends AbstractBufferFilter {

    /** Filled by the decoder callback, drained by the chain. */
    public final ConcurrentLinkedQueue<EncodedSample> samples = new ConcurrentLinkedQueue<>();

    @Override
    public EncodedSample renderSampleBuffer(long timeNs) {
        return samples.poll();
    }

    @Override
    public void destory() {
        samples.clear();
    }
}
