/*
 * Contract for chainable pull filters: expose a link, produce a sample for a time in nanoseconds,
 * and release resources.
 */
package org.renrerix.codec.filter;

import app.media.source.EncodedSample;

public interface BufferFilter {

    FilterLink linker();

    EncodedSample renderSampleBuffer(long timeNs);

    void destory();
}
