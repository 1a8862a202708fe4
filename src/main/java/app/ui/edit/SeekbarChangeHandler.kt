/*
 * Reacts to seekbar changes in one of two fragments, chosen by kind. Kind 0 applies plump
 * intensity through the makeup view model. On a committed change it also reports usage, marks the
 * selected menu item active or inactive and records the area's event name. Any other kind turns
 * user-driven values into a rotation of the shape held by the GL touch manager's doodle callback.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.coordinator.CoordinatorRetouchFragment
import logging.Logger
import app.makeup.state.SeekbarControlInfo

class SeekbarChangeHandler(private val target: Fragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as BottomPlumpFragment
                // A null info is ignored for the plump fragment, while the other branch casts
                // without a null check.
                val seekbarOperationInfo = it as SeekbarControlInfo? ?: return
                val isCommit = seekbarOperationInfo.addToHistory
                val progress = seekbarOperationInfo.intensity
                if (fragment.isReady()) {
                    // Only changes tagged with the feature id "plump" are applied; other feature
                    // ids fall through silently.
                    if (seekbarOperationInfo.featureId == "plump") {
                        Logger.d(
                            "PlumpFragment",
                            "setupSeekbar seekbarOperationInfo process:$progress id ${seekbarOperationInfo.id}"
                        )
                        fragment.getMakeupViewModel().setIntensity(
                            progress,
                            seekbarOperationInfo.addToHistory,
                            seekbarOperationInfo.fromUser
                        )
                        // addToHistory separates a committed value, such as release of the
                        // seekbar, from intermediate drags; reporting and item state change only
                        // on commit.
                        if (isCommit) {
                            fragment.reportEvent(
                                "plump",
                                fragment.getPlumpViewModel().getAvailableItems("plump", SubscriptionManager.getInstance(fragment.activity).isPro)
                            )
                            val selected = fragment.menuAdapter.selectedItem
                            if (selected != null) {
                                val which = selected.type
                                // The menu item counts as active whenever the intensity is
                                // non-zero, so dragging back to exactly 0 marks it inactive.
                                fragment.menuAdapter.setItemState(which, progress != 0f)
                                val event = fragment.getMakeupViewModel().eventHandler
                                // Menu item types of the plump areas
                                when (which) {
                                    5 -> event.addEvent("Forehead")
                                    6 -> event.addEvent("Tear Trough")
                                    7 -> event.addEvent("Cheeks")
                                    8 -> event.addEvent("Nose Base")
                                    9 -> event.addEvent("Chin")
                                    10 -> event.addEvent("Mouth Corners")
                                    11 -> event.addEvent("Aegyo-sal")
                                    12 -> event.addEvent("Eye Socket")
                                    13 -> event.addEvent("Brow Arch")
                                    14 -> event.addEvent("Apple Cheeks")
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val fragment = target as CoordinatorRetouchFragment
                val cb = it as SeekbarControlInfo
                if (fragment.isAdded) {
                    val fromUser = cb.fromUser
                    val value = cb.intensity
                    // Only user-driven changes rotate the shape, so values set from code do not
                    // feed back into the rotation.
                    if (fromUser) {
                        val doodleView = GLTouchManager.getInstance().doodleCallback
                        if (doodleView != null) {
                            val requestId = fragment.requestId
                            // The scale factor depends on the request id: 2001 and 2006 use 0.18,
                            // all others 0.23. An intensity of 50 therefore rotates by 9.0 or
                            // 11.5.
                            if (requestId != 2001 && requestId != 2006) {
                                doodleView.shape?.onRotateChanged(value * 0.23f)
                            } else {
                                doodleView.shape?.onRotateChanged(value * 0.18f)
                            }
                        }
                    }
                }
            }
        }
    }
}
