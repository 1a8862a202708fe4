package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The multi-colour text effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextColorfulEffect extends LottieTextEffect {

    public LottieTextColorfulEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
