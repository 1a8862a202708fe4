/*
 * Runs a one-argument callback on one of two edit fragments, chosen by branch. Branch 0 scrolls
 * the eye-shadow list to its selected shadow. Every other branch passes seekbar changes to the
 * contour view model.
 */
package app.ui.edit

import app.makeup.state.SeekbarControlInfo

class CallbackHandler(
    val target: BaseEditFragment<*>,
    val branch: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val fragment = target as EyeShadowListFragment
                // The cast to Boolean? lets null through. Null, false or a fragment that is not
                // ready does nothing.
                if (p1 as Boolean? == true && fragment.isReady()) {
                    fragment.scrollToSelectedShadow()
                }
            }
            else -> {
                val fragment = target as MakeupContourFragment
                val info = p1 as SeekbarControlInfo?
                if (info == null) return
                // Only seekbar id 4003 is forwarded, and only while the fragment is ready. A null
                // info returns early.
                if (fragment.isReady() && info.id == 4003) {
                    fragment.contourViewModel.adjustIntensity(
                        info.intensity,
                        fragment.contourViewModel.itemFeature,
                        info.addToHistory, info.fromUser, true
                    )
                }
            }
        }
    }
}
