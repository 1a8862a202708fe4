package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * The text along a curve effect of a text layer; it is switched with setEnable.
 */
@Keep
public class LottieTextBezierCurveEffect extends LottieTextEffect {

    public LottieTextBezierCurveEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }
}
