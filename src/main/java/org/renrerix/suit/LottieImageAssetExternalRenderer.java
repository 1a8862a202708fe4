package org.renrerix.suit;

/**
 * Draws an image asset's frame in the app's own way (the renderer hands it the frame).
 */
public interface LottieImageAssetExternalRenderer {
    void onRenderImage(LottieImageAssetRendererFrame frame);
}
