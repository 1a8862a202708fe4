/*
 * Adapts four unrelated callbacks to one Function1. It picks a branch by kind and casts target and
 * p1 to what that branch needs, and every branch returns Unit. Kind 0 runs a stored no-argument
 * action and kind 1 resets and closes a brush fragment. Kind 2 reacts to a coordinator page change
 * on an eyeliner list, and any other kind reapplies the face switch on a foundation fragment.
 */
package app.ui.edit

import app.adjust.AdjustType
import app.coordinator.CoordinatorEyeFragment2
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.MakeupCoordinatorPage
import app.storage.prefs.PreferencesFactory
import app.viewmodel3.CoordinatorViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomBrushBinding

class LambdaActionHandler(private val target: Any, private val kind: Int) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        when (this.kind) {
            0 -> {
                // This branch and the brush branch ignore p1.
                val action = (this.target as Function0<*>)
                action.invoke()
                return Unit
            }
            1 -> {
                val brush = this.target as BrushFragment
                brush.setLoading(true)

                val eventBus: EventBus = EventBus.getInstance()
                val event = ResetEvent(0)
                // The reset runs in a fixed order: a ResetEvent(0) is posted, then the brush
                // state, history and saved palette colour are cleared, and only after that are the
                // panel and views hidden.
                eventBus.post(event)

                brush.getUnlockViewModel().clearBrushState()
                brush.getUnlockViewModel().clearBrushHistory()

                val editor = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                editor.remove("key_palette_history_color_brushColor")

                brush.animateOperationContainer(false)
                brush.releasePreviewViews()
                brush.hidePanel()

                val colorContainer = brush.binding.colorContainer
                BaseEditFragment4.postVisibility(brush, colorContainer, false)

                val menuList = brush.binding.menuList
                BaseEditFragment4.postVisibility(brush, menuList, false)

                // leftCallback is optional; when it is null the reset still finishes.
                brush.leftCallback?.invoke()
                return Unit
            }
            2 -> {
                val eyeliner = this.target as EyelinerListFragment
                val page = p1 as MakeupCoordinatorPage

                val pageId = page.pageID
                val adjustType = AdjustType.SET
                // Pages with any other ID are ignored. The visibility is stored even before the
                // fragment is ready, but the coordinator page and the scroll only happen once
                // isReady() is true.
                if (pageId == "eyeliner") {
                    eyeliner.pageVisible = page.visible
                    if (eyeliner.isReady()) {
                        CoordinatorViewModel2.launchShowCoordinatePage(
                            eyeliner.listViewModel,
                            CoordinatorEyeFragment2::class.java
                        )
                        eyeliner.scrollToSelected()
                    }
                }

                return Unit
            }
            else -> {
                val foundation = this.target as FoundationFragment
                // A negative index such as -1 leaves the fragment alone. Zero or more reapplies
                // the face switch, but only if the fragment is ready.
                return if ((p1 as Int) < 0) {
                    Unit
                } else {
                    if (foundation.isReady()) {
                        foundation.applyFaceSwitch()
                    }
                    Unit
                }
            }
        }
    }
}
