package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The doubled text effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextDoubleWordsEffect extends LottieTextEffect {

    public LottieTextDoubleWordsEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
