package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/** A doodle item: a curved stroke. */
@Keep
public class LottieDoodleCurve extends LottieDoodleDrawable {
}
