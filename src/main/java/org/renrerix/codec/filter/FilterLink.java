/*
 * Holds one weakly referenced upstream filter, so linking does not keep filters alive.
 */
package org.renrerix.codec.filter;

import java.lang.ref.WeakReference;

public final class FilterLink {
    public WeakReference<BufferFilter> target;
}
