package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The horizontal glow effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextGlowHorizonEffect extends LottieTextEffect {

    public LottieTextGlowHorizonEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
