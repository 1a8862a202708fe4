package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/** A doodle item: a dot. */
@Keep
public class LottieDoodlePoint extends LottieDoodleDrawable {
}
