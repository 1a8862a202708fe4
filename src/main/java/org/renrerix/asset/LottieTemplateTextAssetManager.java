/*
 * Keeps the text assets of one template in a map keyed by fid, filled by load() from the
 * template's textAssets(). The template is held weakly, so load does nothing once it has been
 * collected. loadText looks an asset up by fid and asks its native handle for the text now shown.
 * destory has nothing to free and leaves the map as it is.
 */
package org.renrerix.asset;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renrerix.suit.LottieAssetRenderer;
import org.renrerix.suit.LottieTemplate;

/**
 * The text assets of a template by fid. Texts are drawn by the native engine: no renderers.
 */
@Keep
public class LottieTemplateTextAssetManager implements LottieTemplateAssetManager<LottieTemplateTextAsset> {

    private final WeakReference<LottieTemplate> mTemplate;
    private final HashMap<String, LottieTemplateTextAsset> mAssetMap = new HashMap<>(5);

    public LottieTemplateTextAssetManager(LottieTemplate template) {
        mTemplate = new WeakReference<>(template);
    }

    @Override
    public List<LottieTemplateTextAsset> assets() {
        return new ArrayList<>(mAssetMap.values());
    }

    @Override
    public void destory() {
    }

    @Override
    public void load() {
        LottieTemplate template = mTemplate.get();
        if (template == null) {
            return;
        }
        for (LottieTemplateTextAsset asset : template.textAssets()) {
            addAsset(asset);
        }
    }

    @Override
    public boolean removeAssetByPreComId(long preComId) {
        boolean removed = false;
        // Removes through the iterator, so every asset of that precomposition goes in one pass
        // without a concurrent-modification error.
        Iterator<Map.Entry<String, LottieTemplateTextAsset>> iterator = mAssetMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().preComId() == preComId) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public List<LottieAssetRenderer> renders() {
        return Collections.emptyList();
    }

    @Override
    public boolean addAsset(LottieTemplateTextAsset asset) {
        // fid() is asked of native each time, so an asset whose fid is null is refused rather than
        // stored under a null key; a repeated fid replaces the earlier asset.
        if (asset == null || asset.fid() == null) {
            return false;
        }
        mAssetMap.put(asset.fid(), asset);
        return true;
    }

    @Override
    public LottieTemplateTextAsset assetOf(String fid) {
        return fid == null ? null : mAssetMap.get(fid);
    }

    @Override
    public boolean removeAsset(LottieTemplateTextAsset asset) {
        if (asset == null) {
            return false;
        }
        return mAssetMap.remove(asset.fid()) != null;
    }

    /** The text shown in slot [key], or null for an unknown slot. */
    public String loadText(String key) {
        LottieTemplateTextAsset asset = assetOf(key);
        return asset == null ? null : asset.presentText();
    }
}
