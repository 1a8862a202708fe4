/*
 * Base for pull-style filters. Each filter holds a FilterLink whose weak target is its upstream
 * filter, and renderSampleBuffer delegates to that target. It returns null when no target is set
 * or the target has been collected. link makes this filter the upstream of the next one.
 */
package org.renrerix.codec.filter;

import java.lang.ref.WeakReference;

import app.media.source.EncodedSample;

import org.renrerix.utils.LLog;

public abstract class AbstractBufferFilter implements BufferFilter {

    private FilterLink mLink = new FilterLink();

    /**
     * Refuses source-only filters. Builds a new link that keeps this filter's current upstream,
     * then points nextFilter's link at this filter. Because only weak references are held, the
     * filters in a chain must be kept reachable elsewhere, or the chain breaks when they are
     * collected.
     */
    public void link(BufferFilter nextFilter) {
        if(nextFilter instanceof SourceBufferFilter) {
            LLog.e(" %s link failed \uff1aAVBufferFilter can only be used as a data source. ", this);
            return;
        }

        BufferFilter current = null;
        if(mLink.target != null && mLink.target.get() != null)
            current = mLink.target.get();

        FilterLink tlink = new FilterLink();
        tlink.target = new WeakReference<>(current);
        new WeakReference<>(nextFilter);

        if(current != null) {
            FilterLink link = current.linker();
            new WeakReference<>(this);
        }

        if(nextFilter != null) {
            FilterLink tl = nextFilter.linker();
            // From now on, nextFilter pulls its samples from this filter when rendered.
            tl.target = new WeakReference<>(this);
        }

        mLink = tlink;
    }

    @Override
    public FilterLink linker() {
        return mLink;
    }

    @Override
    public EncodedSample renderSampleBuffer(long timeNs) {

        BufferFilter filter = null;

        // The referent is checked before use, because a weak reference can be cleared at any time.
        if(mLink.target != null && mLink.target.get() != null)
            filter = mLink.target.get();

        if(filter == null)
            return null;

        return filter.renderSampleBuffer(timeNs);
    }

}
