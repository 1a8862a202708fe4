package org.renrerix.suit;

import androidx.annotation.Keep;

/**
 * The layer of a doodle precomposition (LottieTemplate.addDoodlePreComLayer).
 */
@Keep
public class LottieAnimationDoodleLayer extends LottiePreComLayer {
}
