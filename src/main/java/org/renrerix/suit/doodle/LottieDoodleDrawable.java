package org.renrerix.suit.doodle;

import androidx.annotation.Keep;

/**
 * One item of a doodle layer (LottieDoodleLayer.addDoodleItem); the native layer reads its kind.
 */
@Keep
public abstract class LottieDoodleDrawable {
}
