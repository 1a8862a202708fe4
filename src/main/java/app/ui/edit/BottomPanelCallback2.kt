/*
 * Runs one of three fragment actions picked by the type code given at construction, after casting
 * the owner to the matching fragment. Code 1 acts only when the argument is true: it resets the
 * cutout outline session, posts a face mesh request on the event bus and slides the outline
 * container away. Code 0 clears the body edit fragment's pending menu selection, sub-route and
 * segment. Any other code closes the reshape panel: it commits the pending edit, clears both
 * histories, resets touch drawing, hides the panel and finally notifies the close listener.
 */
package app.ui.edit

import app.compare.CompareMode
import app.events.model.FaceMeshRequest
import app.events.model.ResetEvent
import app.events.EventBus
import cache.PendingCache
import app.ui.view.DimensionUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R
import touchmode.DrawMode
class BottomPanelCallback2(
    val owner: BaseFragment<*>,
    val type: Int
) : (Any?) -> Unit {

    override operator fun invoke(arg: Any?) {
        when (type) {
            1 -> {
                val self = owner as CutoutOutlineFragment
                // The argument is cast to a non-null Boolean, so a null argument throws here. A
                // false argument does nothing.
                if (arg as Boolean) {
                    // The tree's names for these are ActionCallback2 kind 0's.
                    self.historyManager.resetSession()
                    self.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    self.sharedViewModel.editState.currentItem.value = null
                    // The request carries a 210 by 143 dp grid converted to pixels, a true flag
                    // and the maximum cutout size.
                    val gridW = DimensionUtils.dpToPixels(210)
                    val gridH = DimensionUtils.dpToPixels(143)
                    val maxMP = CutoutOutlineFragment.getCutoutSize()
                    EventBus.getInstance().post(
                        FaceMeshRequest(
                            gridW,
                            gridH,
                            true,
                            maxMP
                        )
                    )
                    self.sharedViewModel.animateFade(200L, false)
                    // The container moves by the 40 dp dimension resource, and
                    // hideAnimationCallback is passed along with it.
                    CutoutOutlineFragment.animateTranslationY(
                        self.binding.outlineContainer,
                        self.resources.getDimension(R.dimen.dp_40),
                        self.hideAnimationCallback
                    )
                }
                return
            }
            0 -> {
                val self = owner as BodyEditFragment
                self.selectedMenuItem = null
                self.pendingSubRoute = null
                self.pendingSegment = null
                return
            }
            else -> {
                val self = owner as ReshapeFragment

                // A fragment that is no longer added does nothing, so none of the teardown below
                // touches its binding or resources.
                if (!self.isAdded) return

                self.setInteractionEnabled(true)
                self.clearTouchArea()
                PendingCache.floatListener = null
                // The pending edit is committed before the level-two and background histories are
                // cleared.
                self.commitPendingEdit()
                self.level2History.reset()
                self.bgHistory.clear()

                // A ResetEvent with code 0 goes out on the bus, and the GL touch mode is set to
                // None so later touches no longer draw.
                EventBus.getInstance().post(ResetEvent(0))
                GLTouchManager.getInstance().setMode(DrawMode.None)

                self.setVipListening(false)
                self.setPanelVisible(false)
                self.hidePanel()

                val layout = self.binding.contentContainer
                BaseEditFragment4.postVisibility(self, layout, false)

                // The close listener is optional, and it is called only after the panel and its
                // content container have been hidden.
                self.closeListener?.onClose()
                return
            }
        }
    }
}
