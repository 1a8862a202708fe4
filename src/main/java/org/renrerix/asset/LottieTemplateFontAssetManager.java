/*
 * Keeps a template's font assets in a map keyed by exact font name and hands out their file paths.
 * load copies the template's font assets in through addAsset. addAsset(String) registers a bare
 * font name that also serves as its path. The template is held weakly, so load does nothing once
 * it has been collected.
 */
package org.renrerix.asset;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renrerix.suit.LottieAssetRenderer;
import org.renrerix.suit.LottieTemplate;

@Keep
public class LottieTemplateFontAssetManager implements LottieTemplateAssetManager<LottieTemplateFontAsset> {

    private WeakReference<LottieTemplate> mTemplate;
    private HashMap<String, LottieTemplateFontAsset> mPlaceholderAssetMap = new HashMap<>(5);

    public LottieTemplateFontAssetManager(LottieTemplate template) {
        mTemplate = new WeakReference<>(template);
    }

    @Override
    public List<LottieTemplateFontAsset> assets() {
        // Returns a copy, so callers can change the list without touching the map.
        return new ArrayList<LottieTemplateFontAsset>(mPlaceholderAssetMap.values());
    }

    @Override
    public void destory() {
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        destory();
    }

    @Override
    public void load() {
        if (mTemplate == null || mTemplate.get() == null) {
            return;
        }
        for (LottieTemplateFontAsset asset : mTemplate.get().fontAssets()) {
            addAsset(asset);
        }
    }

    /**
     * Lookup is case-sensitive, so a name that differs only in case returns null.
     */
    public String loadFont(String font) {
        LottieTemplateFontAsset fontAsset = mPlaceholderAssetMap.get(font);
        if (fontAsset == null) {
            return null;
        }
        return fontAsset.assetPath();
    }

    @Override
    public boolean removeAssetByPreComId(long preComId) {
        // Removes every entry with the matching precomposition id, and the result is false
        // whatever was removed.
        Iterator<Map.Entry<String, LottieTemplateFontAsset>> iterator = mPlaceholderAssetMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LottieTemplateFontAsset> entry = iterator.next();
            if (entry.getValue().preComId() == preComId) {
                iterator.remove();
            }
        }
        return false;
    }

    @Override
    public List<LottieAssetRenderer> renders() {
        return null;
    }

    @Override
    public boolean addAsset(LottieTemplateFontAsset asset) {
        if (asset == null || TextUtils.isEmpty(asset.name())) return false;

        // Only the same instance is rejected. A different asset with the same name replaces the
        // stored one at the put below.
        if (mPlaceholderAssetMap.get(asset.name()) == asset) {
            return false;
        }

        List<LottieTemplateTextAsset> textAssets = asset.template().textAssets();
        // Text assets whose font name matches ignoring case are rewritten to this exact spelling,
        // so later case-sensitive lookups hit: "roboto-bold" becomes "Roboto-Bold".
        for (LottieTemplateTextAsset textAsset : textAssets) {
            if (textAsset.fontName().equalsIgnoreCase(asset.name())) {
                textAsset.setFontName(asset.name());
            }
        }
        mPlaceholderAssetMap.put(asset.name(), asset);
        return true;
    }

    @Override
    public LottieTemplateFontAsset assetOf(String fid) {
        return mPlaceholderAssetMap.get(fid);
    }

    @Override
    public boolean removeAsset(LottieTemplateFontAsset asset) {
        if (asset == null) return false;

        mPlaceholderAssetMap.remove(asset.name());
        return true;
    }

    /**
     * Registers a font only when the name has no entry, or its entry has an empty path. The new
     * asset uses the name as both its key and its file path.
     */
    public void addAsset(String ttfName) {
        if (mTemplate != null && !TextUtils.isEmpty(ttfName)) {
            String path = loadFont(ttfName);
            if (TextUtils.isEmpty(path)) {
                LottieTemplateFontAsset fontAsset = new LottieTemplateFontAsset(mTemplate.get());
                fontAsset.setName(ttfName);
                fontAsset.setAssetPath(ttfName);
                addAsset(fontAsset);
            }
        }
    }

}
