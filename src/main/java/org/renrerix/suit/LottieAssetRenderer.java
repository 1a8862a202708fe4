package org.renrerix.suit;

import org.renrerix.asset.LottieTemplateAsset;

/**
 * Draws (or plays) one asset of a template along the engine's timeline.
 */
public interface LottieAssetRenderer {
    /** Brings the asset to [frameTimeNs] of the timeline. */
    void draw(long frameTimeNs);

    /** After the engine drew a frame. */
    void endDraw();

    void seekTo(long frameTimeNs);

    void seekTo(long frameTimeNs, long toleranceNs);

    void destory();

    /** The asset changed since the last frame drawn. */
    boolean isFrameDirty();

    long frameTimeNs();

    boolean isEnableRender();

    void setEnableRender(boolean enable);

    <A extends LottieTemplateAsset> A asset();
}
