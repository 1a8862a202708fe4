package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The bend (arc) text effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextBendEffect extends LottieTextEffect {

    public LottieTextBendEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
