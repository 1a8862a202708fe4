/*
 * Filter that keeps an ordered list of child filters with no duplicates and exposes the live list
 * through buffers(). destory cascades to every child and then empties the list. Subclasses decide
 * how the children are rendered.
 */
package org.renrerix.codec.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeBufferFilter extends AbstractBufferFilter {

    protected List<BufferFilter> mBuffers = new ArrayList<>();

    public List<BufferFilter> buffers() {
        return mBuffers;
    }

    /**
     * Rejects null and any filter already present, as judged by equals, and returns whether the
     * list changed.
     */
    public <T extends BufferFilter> boolean addBufferFilter(T filter) {
        if(filter == null) {
            return false;
        }

        if(mBuffers.contains(filter)) {
            return false;
        }

        return mBuffers.add(filter);
    }

    public <T extends BufferFilter> boolean removeBufferFilter(T filter) {
        if(filter == null) {
            return false;
        }

        return mBuffers.remove(filter);
    }

    @Override
    public void destory() {

        Iterator<BufferFilter> iter = mBuffers.iterator();
        while (iter.hasNext()) {
            BufferFilter filter = iter.next();
            filter.destory();
        }
        mBuffers.clear();
    }
}
