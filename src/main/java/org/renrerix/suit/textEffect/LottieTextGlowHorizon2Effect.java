package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The second horizontal glow effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextGlowHorizon2Effect extends LottieTextEffect {

    public LottieTextGlowHorizon2Effect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
