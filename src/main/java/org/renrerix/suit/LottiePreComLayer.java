package org.renrerix.suit;

import androidx.annotation.Keep;

/**
 * The layer of a precomposition added to a template (LottieTemplate.add*PreComLayer).
 */
@Keep
public class LottiePreComLayer extends LottieLayer {
}
