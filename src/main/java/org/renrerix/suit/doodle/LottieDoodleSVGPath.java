package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/** A doodle item: an SVG path shape. */
@Keep
public class LottieDoodleSVGPath extends LottieDoodleDrawable {
}
