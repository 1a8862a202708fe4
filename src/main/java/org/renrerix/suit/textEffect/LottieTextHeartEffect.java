package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The hearts around the text effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextHeartEffect extends LottieTextEffect {

    public LottieTextHeartEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
