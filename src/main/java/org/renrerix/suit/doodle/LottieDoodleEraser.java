package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/** A doodle item: an eraser stroke. */
@Keep
public class LottieDoodleEraser extends LottieDoodleDrawable {
}
