/*
 * Asset loader that keeps the inherited default loading but makes every image asset render through
 * a StickerImageAssetRenderer, passing the asset and its render time through unchanged.
 */
package app.editor2;

import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.asset.LottieTemplateImageAssetDefaultLoader;
import org.renrerix.suit.LottieImageAssetRenderer;
import app.render2.StickerImageAssetRenderer;

public final class ImageAssetLoader extends LottieTemplateImageAssetDefaultLoader {
    @Override
    public final LottieImageAssetRenderer createRenderer(LottieTemplateImageAsset lottieTemplateImageAsset, long renderTimeUs) {
        return new StickerImageAssetRenderer(lottieTemplateImageAsset, renderTimeUs);
    }
}
