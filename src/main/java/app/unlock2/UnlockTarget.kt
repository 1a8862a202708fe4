/*
 * Immutable record of a texture style, a control index within it, that control's value and an
 * integer unlock type.
 */
package app.unlock2

import app.curve.TextureStyles.TextureControlValue
import app.curve.TextureStyles.TextureStyle

data class UnlockTarget(
    val textureStyle: TextureStyle,
    val controlIndex: Int,
    val controlValue: TextureControlValue,
    val unlockType: Int
)
