package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/** A doodle item: a straight line. */
@Keep
public class LottieDoodleLine extends LottieDoodleDrawable {
}
