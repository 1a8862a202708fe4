/*
 * A zero-argument callable whose caseIndex picks the owner type and the action. Index 0 hides an
 * overlay, index 1 returns the gallery fragment's parent, and any other index resets the current
 * text item's AI values. Cases 0 and others return Unit.
 */
package app.ui.edit

import gallery.GalleryDetailsFragment
import app.editor4.TextEditController

class ProviderLambda(
    private val owner: Any,
    private val caseIndex: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> run {
                val self = owner as AIRemoveFragment
                self.imageEditViewModel.hideOverlay()
                Unit
            }

            1 -> run {
                val self = owner as GalleryDetailsFragment
                // requireParentFragment throws IllegalStateException when the fragment has no
                // parent fragment.
                self.requireParentFragment()
            }

            else -> run {
                val ctrl = owner as TextEditController
                // Each step is a safe call, so a missing current item, text or ai changes nothing.
                ctrl.getCurrentItem()?.run {
                    text?.run {
                        ai?.run {
                            // Clears the result path and sets the three strengths to 0.8, 0.7 and
                            // 0.6.
                            mResultPath = ""
                            mFlashStrength = 0.8f
                            mBacklightStrength = 0.7f
                            mHairLightStrength = 0.6f
                        }
                    }
                }
                Unit
            }
        }
    }
}
