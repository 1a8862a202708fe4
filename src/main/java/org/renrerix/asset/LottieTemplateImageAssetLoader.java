package org.renrerix.asset;

import java.util.Collection;

import org.renrerix.suit.LottieImageAssetRenderer;

/**
 * Makes and keeps the renderers that give a template's image assets their textures.
 */
public interface LottieTemplateImageAssetLoader {
    /** The texture for [asset] as shown in precomposition [preComId]. */
    int onLoadImageTexture(LottieTemplateImageAssetManager assetManager, LottieTemplateImageAsset asset, long preComId);

    /** The key its renderer is kept under. */
    String imageKey(LottieTemplateImageAsset asset, long preComId);

    LottieImageAssetRenderer rendererOf(LottieTemplateImageAsset asset);

    Collection<LottieImageAssetRenderer> renders();
}
