package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/** A doodle item: a handwriting stroke. */
@Keep
public class LottieDoodleWrite extends LottieDoodleDrawable {
}
