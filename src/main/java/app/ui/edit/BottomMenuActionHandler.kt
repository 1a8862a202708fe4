/*
 * Runs a bottom menu action for one of three edit screens. For the muscle screen it turns on GL
 * touch and drawing, sets the title and part, and hooks the session observer. For the cutout
 * screen it updates the guide toolbar. For the reshape screen, once opened, it sets the request
 * code, loads data and refreshes the apply, undo and content state. Every branch returns Unit.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import androidx.lifecycle.viewModelScope
import app.route.ActivityExtras
import com.alnolix.midaza.ui.edit_bottom.enitiy.BottomItemNodeBodyAdjust
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.image.DisplayUtils
import app.ui.view.hide as gone
import app.ui.view.show
import app.viewmodel3.ImageEditingViewModel2
import kotlinx.coroutines.launch
import app.compare.CompareMode
import app.makeup.state.TitleContentRequest
import app.edit.viewmodel.BaseEditViewModel2
import com.applovin.impl.mediation.ads.MuscleMenuRunnable

/**
 * The tag picks the branch, and owner and param must match it or the casts throw. Tag 0 needs
 * AIMuscleFragment with a DefaultNodeItem, tag 1 CutoutFragment with a TitleContentRequest, and
 * any other tag ReshapeFragment with a Boolean.
 */
class BottomMenuActionHandler(val owner: BaseEditFragment4<*>, val tag: Int) : (Any?) -> Any {
    override fun invoke(param: Any?): Any {
        when(tag) {
            0 -> {
                val owner = owner as AIMuscleFragment
                val node = param as BaseEditViewModel2.DefaultNodeItem
                // A tap during processing is ignored, and touch and selection stay as they are.
                if (owner.aiMuscleViewModel.isProcessing) {
                    return Unit
                }
                GLTouchManager.getInstance().setDrawableEnabled(true)
                GLTouchManager.getInstance().setTouchEnabled(true)
                val item = node.item
                // This cast throws if the node holds any other item type.
                val bodyAdjust = item as BottomItemNodeBodyAdjust
                owner.bottomViewModel.requestMenuEvent(CompareMode.AllType)
                owner.editViewModel.updateText(
                    true,
                    owner.getString(bodyAdjust.titleRes),
                    6003,
                    -1)
                // The slider is set to zero before the new part is selected.
                AIMuscleFragment.resetSeekBar(0f)
                owner.selectPart(bodyAdjust)
                val binding = owner.binding
                binding.layoutMenu.post(MuscleMenuRunnable(owner, 1))
                owner.aiMuscleViewModel.pendingEditHint = owner
                val muscleViewModel = owner.aiMuscleViewModel
                val lifecycle = owner.lifecycle
                val observer = muscleViewModel.sessionState.lifecycleObserver
                // The observer is added again on every tap. Lifecycle ignores an observer that is
                // already registered.
                lifecycle.addObserver(observer)
                observer.callback = muscleViewModel
                owner.hasAppliedItem = true
                return Unit
            }
            1 -> {
                val owner = owner as CutoutFragment
                val request = param as TitleContentRequest
                // Returns before any binding access when the fragment is not added.
                if (!owner.isAdded) return Unit
                owner.selectedPosition = request.modeId
                owner.lastPosition = request.id
                // The guide name is fitted to half the screen width, for example 540 px on a
                // screen 1080 px wide.
                BaseEditFragment4.setAutoSizeText(owner.binding.layoutBottomToolbar.tvGuideName, DisplayUtils.getScreenWidth(owner.context) / 2f, request.title)
                if (request.hasGuide) {
                    owner.binding.layoutBottomToolbar.bottomGuideContainer.isEnabled = true
                    owner.binding.layoutBottomToolbar.ivGuideIcon.show()
                } else {
                    owner.binding.layoutBottomToolbar.bottomGuideContainer.isEnabled = false
                    owner.binding.layoutBottomToolbar.ivGuideIcon.gone()
                }
                return Unit
            }
            else -> {
                val owner = owner as ReshapeFragment
                // A false value does nothing. Only true runs the setup.
                if (param as Boolean) {
                    // The request code comes from matchCondition(5, tags). It is 5001 when there
                    // are no tags or the match returns null.
                    owner.bottomViewModel.requestCode = owner.getImageTags()?.let {
                        ActivityExtras.matchCondition(5, it)
                    } ?: 5001
                    val reshapeViewModel = owner.getReshapeViewModel()
                    // Loading runs in the view model's scope and is not awaited, so the UI updates
                    // below run before it finishes.
                    reshapeViewModel.viewModelScope.launch {
                        reshapeViewModel.loadReshapeData()
                    }
                    owner.setVipListening(true)
                    // The page is open: the menu steps aside (rightCallback).
                    val callback = owner.rightCallback
                    if (callback != null) {
                        callback.invoke()
                    }
                    owner.updateApplyState(true)
                    owner.refreshUndoRedo()
                    val binding = owner.binding
                    val constraintLayout = binding.contentContainer
                    BaseEditFragment4.postVisibility(owner, constraintLayout, true)
                }
                return Unit
            }
        }
    }
}
