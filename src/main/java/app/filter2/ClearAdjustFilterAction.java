/*
 * Releases each AdjustFilter passed to it and ignores the key; releaseFilters applies it to the
 * live adjust map.
 */
package app.filter2;

import app.gl.GlUtils;

import java.util.function.BiConsumer;

public final class ClearAdjustFilterAction implements BiConsumer {
    @Override
    public final void accept(Object time, Object filter) {
        GlUtils.release((AdjustFilter)filter);
    }
}
