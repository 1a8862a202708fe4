package org.renrerix.asset;

import java.util.Collection;
import java.util.List;

import org.renrerix.suit.LottieAssetRenderer;

/**
 * The assets of one kind in a template, keyed by fid, with the renderers drawing them.
 */
public interface LottieTemplateAssetManager<T extends LottieTemplateAsset> {
    List<T> assets();

    void destory();

    /** Reads the template's assets of this kind. */
    void load();

    boolean removeAssetByPreComId(long preComId);

    Collection<? extends LottieAssetRenderer> renders();

    boolean addAsset(T asset);

    T assetOf(String fid);

    boolean removeAsset(T asset);
}
