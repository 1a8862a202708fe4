package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/** A doodle item: a soft brush stroke. */
@Keep
public class LottieDoodlePlush extends LottieDoodleDrawable {
}
