package org.renrerix.asset;

import androidx.annotation.Keep;

import java.util.HashMap;

import org.renrerix.suit.LottieTemplate;

/**
 * A slot of a template (image, video, text, audio) backed by a native asset handle (mNativePtr,
 * set by the native side). Callers may hang their own data on it by key.
 */
@Keep
public abstract class LottieTemplateAsset {

    public enum LottieTemplateAssetType {
        Image,
        Video,
        Text,
        Audio
    }

    protected long mNativePtr;
    private final LottieTemplate mTemplate;
    private final HashMap<String, Object> mExtData = new HashMap<>();

    public LottieTemplateAsset(LottieTemplate template) {
        mTemplate = template;
    }

    public LottieTemplate template() {
        return mTemplate;
    }

    public abstract LottieTemplateAssetType assetType();

    public abstract String fid();

    public abstract boolean isPlaceholderAsset();

    public abstract long preComId();

    public void putExtData(String key, Object value) {
        mExtData.put(key, value);
    }

    public Object getExtData(String key) {
        return mExtData.get(key);
    }
}
