/*
 * Keeps the image assets of one template in a map keyed by fid, and hands the texture and key
 * requests for them to a loader that can be swapped. load() copies the template's image assets in
 * through addAsset. The template is held weakly, so once it has been collected load does nothing.
 * loadImageTexture and imageKey look the asset up by fid; when the asset or the loader is missing
 * they fall back to 0 and to the fid itself. Renderers live in the loader, not here, so renders
 * and destory both go through it.
 */
package org.renrerix.asset;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renrerix.suit.LottieImageAssetRenderer;
import org.renrerix.suit.LottieTemplate;

/**
 * The image and video assets of a template by fid; the loader makes their textures when the native
 * engine asks (LottieTemplate.loadImageTexture).
 */
@Keep
public class LottieTemplateImageAssetManager implements LottieTemplateAssetManager<LottieTemplateImageAsset> {

    private final WeakReference<LottieTemplate> mTemplate;
    /**
     * One entry per fid: adding a second asset with the same fid replaces the first.
     */
    private final HashMap<String, LottieTemplateImageAsset> mAssetMap = new HashMap<>(5);
    /** Makes the textures; none are made until one is set. */
    private LottieTemplateImageAssetLoader mLoader;

    public LottieTemplateImageAssetManager(LottieTemplate template) {
        mTemplate = new WeakReference<>(template);
    }

    /** The loader that makes the textures (e.g. one drawing the app's stickers). */
    public void setLoader(LottieTemplateImageAssetLoader loader) {
        mLoader = loader;
    }

    @Override
    public List<LottieTemplateImageAsset> assets() {
        return new ArrayList<>(mAssetMap.values());
    }

    /** Frees every renderer's textures. */
    @Override
    public void destory() {
        // With no loader there are no renderers to free, and the asset map is left as it is.
        if (mLoader == null) {
            return;
        }
        for (LottieImageAssetRenderer renderer : mLoader.renders()) {
            renderer.destory();
        }
    }

    @Override
    public void load() {
        LottieTemplate template = mTemplate.get();
        if (template == null) {
            return;
        }
        for (LottieTemplateImageAsset asset : template.imageAssets()) {
            addAsset(asset);
        }
    }

    @Override
    public boolean removeAssetByPreComId(long preComId) {
        boolean removed = false;
        // Removes through the iterator so the map can shrink while it is walked; every asset whose
        // preComId matches is removed, not only the first.
        Iterator<Map.Entry<String, LottieTemplateImageAsset>> iterator = mAssetMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().preComId() == preComId) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public List<LottieImageAssetRenderer> renders() {
        if (mLoader == null) {
            return new ArrayList<>();
        }
        // A new list, so callers who change it don't change the loader's collection.
        return new ArrayList<>(mLoader.renders());
    }

    @Override
    public boolean addAsset(LottieTemplateImageAsset asset) {
        if (asset == null || asset.fid() == null) {
            return false;
        }
        mAssetMap.put(asset.fid(), asset);
        return true;
    }

    @Override
    public LottieTemplateImageAsset assetOf(String fid) {
        return fid == null ? null : mAssetMap.get(fid);
    }

    @Override
    public boolean removeAsset(LottieTemplateImageAsset asset) {
        if (asset == null) {
            return false;
        }
        return mAssetMap.remove(asset.fid()) != null;
    }

    /** The texture of asset [fid] in precomposition [preComId], 0 for an unknown fid. */
    public int loadImageTexture(String fid, long preComId) {
        LottieTemplateImageAsset asset = assetOf(fid);
        if (asset == null || mLoader == null) {
            return 0;
        }
        return mLoader.onLoadImageTexture(this, asset, preComId);
    }

    public String imageKey(String fid, long preComId) {
        LottieTemplateImageAsset asset = assetOf(fid);
        if (asset == null || mLoader == null) {
            // Without an asset or a loader the fid itself serves as the key, e.g. imageKey("a", 3)
            // gives "a".
            return fid;
        }
        return mLoader.imageKey(asset, preComId);
    }
}
