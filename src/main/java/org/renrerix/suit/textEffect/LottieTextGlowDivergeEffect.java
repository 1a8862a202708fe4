package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The glow spreading out of the text effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextGlowDivergeEffect extends LottieTextEffect {

    public LottieTextGlowDivergeEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
