/*
 * Rebuilds the FoundationCache's item list from a downloaded item list and hands the list to an
 * optional callback. Only SkinFoundationEntity items whose start version is at or below the
 * installed app's version code are kept. The list is filled in place, so the cache and the
 * callback share one list instance.
 */
package app.loader;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity;
import com.alnolix.midaza.server.entity.VersionItem;

import java.util.ArrayList;
import java.util.Iterator;

import app.image.ScreenUtils;
import explore.config.ItemList;

public final class SkinListConsumer implements io.reactivex.functions.Consumer {
    public final FoundationCache items;
    public final androidx.core.util.Consumer callback;

    public SkinListConsumer(FoundationCache cache, androidx.core.util.Consumer resultCallback) {
        this.items = cache;
        this.callback = resultCallback;
    }

    @Override
    public final void accept(Object itemListRaw) {
        ItemList itemList = (ItemList) itemListRaw;
        // The cache's own list is changed directly; nothing is copied.
        ArrayList items = this.items.getItems();
        if (itemList != null) {
            int versionCode = ScreenUtils.getVersionCode(AppApplication.appContext);
            // Clearing happens only for a non-null input, so a null input leaves the old items in
            // place.
            items.clear();
            // Keep only foundation items supported by the installed version
            Iterator<VersionItem> it = (Iterator) itemList.list.iterator();
            while (it.hasNext()) {
                VersionItem next = it.next();
                // Example: with version code 120, an item starting at 130 is skipped and one
                // starting at 120 is kept. Non-foundation items are always dropped.
                if ((next instanceof SkinFoundationEntity) && versionCode >= next.getStartVersion()) {
                    items.add(next);
                }
            }

            // The callback gets the same list object the cache holds, so later changes to either
            // are seen by both.
            androidx.core.util.Consumer resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.accept(items);
            }

        }
    }
}
