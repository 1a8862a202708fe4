package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The filled text effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextFillEffect extends LottieTextEffect {

    public LottieTextFillEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
