/*
 * Receives a parsed makeup resource from a reactive stream, upgrades each contour entity from its
 * older JSON form, stores the resource in MakeupCache and then passes it to an optional callback.
 * The cache is written before the callback runs, so the callback can already read it there.
 */
package app.loader;

import com.alnolix.midaza.data.itembean.contour.ContourEntity;
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource;

import java.util.Iterator;

public final class MakeupResourceConsumer implements io.reactivex.functions.Consumer {
    public final MakeupCache owner;
    public final androidx.core.util.Consumer callback;

    public MakeupResourceConsumer(MakeupCache makeupCache, androidx.core.util.Consumer callback) {
        this.owner = makeupCache;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        MakeupParseResource makeupParseResource = (MakeupParseResource) obj;
        MakeupCache makeupCache = this.owner;
        // A null result is ignored: the cache keeps its old value and the callback is not called.
        if (makeupParseResource != null) {
            Iterator<ContourEntity> it = makeupParseResource.getContour().iterator();
            // Each contour is converted before caching, so both the cache and the callback see
            // converted entries.
            while (it.hasNext()) {
                it.next().syncOldJsonParse();
            }
            makeupCache.setParsed(makeupParseResource);
            androidx.core.util.Consumer resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.accept(makeupParseResource);
            }
        }
    }
}
