package org.renrerix.suit;

import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.gl.GLFramebuffer;

/**
 * One frame of an image asset for an external renderer: where it draws to, what it reads from.
 */
public class LottieImageAssetRendererFrame {
    public final GLFramebuffer targetFramebuffer;
    public final GLFramebuffer sourceFramebuffer;
    public final LottieTemplateImageAsset asset;

    public LottieImageAssetRendererFrame(GLFramebuffer targetFramebuffer, GLFramebuffer sourceFramebuffer,
                                         LottieTemplateImageAsset asset) {
        this.targetFramebuffer = targetFramebuffer;
        this.sourceFramebuffer = sourceFramebuffer;
        this.asset = asset;
    }
}
