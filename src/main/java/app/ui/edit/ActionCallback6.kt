/*
 * Routes one observed value to a UI handler chosen by the fixed type code. Code 0 handles unlock
 * responses for the expand editor, 1 handles reward states for hair color, 2 rebuilds the
 * auto-scrolling gallery rows on the pro page, and 3 toggles the main activity's progress dialog.
 * Any other code shows the enhance cancel button. Target and value are both untyped, so the caller
 * must pair each code with the matching host class and value type, or the casts throw
 * ClassCastException.
 */
package app.ui.edit

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.GalleryAdapter2
import logging.Logger2
import app.makeup.state.RewardState
import app.makeup.state.UnlockResponse
import app.navigation.FragmentNavigator
import app.purchase.ui.ProFragment
import app.ui.aiprocessing.AiEnhanceProcessingFragment
import app.ui.aiprocessing.AiExpandProcessingFragment
import app.ui.aiprocessing.AiHairProcessingFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.GalleryState
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.widget.recycleview.layoutmanager.AutoScrollLayoutManager

/**
 * The target is cast inside each branch, not at construction, so a mismatched target fails only
 * when a value arrives.
 */
class ActionCallback6(private val target: Any, private val type: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val fragment = target as AIEditExpandFragment
                // A null response is ignored, and the branch still returns Unit.
                val result = p1 as UnlockResponse?
                if (result != null) {
                    val granted = result.reward
                    Logger2.log("unlockResponse", "reward = $granted;" + result.itemId)
                    val vm = fragment.expandViewModel
                    // The grant flag is stored on the view model before any waiting result is
                    // resolved.
                    vm.resultDeferred = granted
                    // A task result that arrived before the unlock answer waits in pendingResult.
                    // It is delivered only when the reward is granted; otherwise the expand
                    // controller is disabled. Either way it is cleared, so it is not handled a
                    // second time.
                    val pending = vm.pendingResult
                    if (pending != null) {
                        if (granted) {
                            vm.handleTaskSuccess(pending.response)
                        } else {
                            vm.expandController.isEnabled = false
                        }
                        vm.pendingResult = null
                    }
                    // On denial, the processing screen is dismissed and the view model reset only
                    // if that screen is currently found in the host activity. The ratio list
                    // update with false and the closing of an open failure dialog happen
                    // regardless.
                    if (!granted) {
                        val frag = FragmentNavigator.findFragment(
                            fragment.hostActivity,
                            AiExpandProcessingFragment::class.java,
                        )
                        if (frag is AiExpandProcessingFragment) {
                            frag.dismissSelf()
                            fragment.expandViewModel.reset()
                        }
                        fragment.updateRatioList(1, false)
                        val dialog = fragment.failureDialog
                        if (dialog != null && dialog.isShowing) {
                            fragment.failureDialog?.dismiss()
                            fragment.failureDialog = null
                        }
                    }
                    // When the reward is granted while the failure dialog is open, the ratio list
                    // is refreshed with true but the dialog is left showing.
                    if (granted) {
                        val dialog = fragment.failureDialog
                        if (dialog != null && dialog.isShowing) {
                            Logger2.log("unlockResponse", "mFailedDialog?.isShowing")
                            fragment.updateRatioList(1, true)
                        }
                    }
                }
                Unit
            }
            1 -> {
                val fragment = target as HairColorFragment
                val state = p1 as RewardState?
                if (state != null) {
                    // Nothing happens unless the hair processing screen is currently present in
                    // the host activity.
                    val dialog = FragmentNavigator.findFragment(
                        fragment.hostActivity,
                        AiHairProcessingFragment::class.java,
                    )
                    if (dialog is AiHairProcessingFragment) {
                        // The editor is reset only once loading has finished and the panel config
                        // reports isLeaving. The dialog receives the state after that reset either way.
                        if (!state.loading && fragment.hairViewModel.panel.config.isLeaving) {
                            fragment.resetEditor()
                        }
                        dialog.updateRewardState(state)
                    }
                }
                Unit
            }
            2 -> {
                val fragment = target as ProFragment
                val items = (p1 as GalleryState.Loaded).items
                // Both paths clear the old rows first, so a repeated emission replaces the gallery
                // instead of appending to it.
                if (items.isEmpty()) {
                    fragment.binding.layoutGallery.removeAllViews()
                } else {
                    fragment.binding.layoutGallery.removeAllViews()
                    val gallery = fragment.binding.layoutGallery
                    // Rotation and the upward shift by scaleFactor apply to the whole container,
                    // not to single rows.
                    gallery.rotation = fragment.rotationAngle
                    gallery.translationY = -fragment.scaleFactor
                    val rows = ArrayList<RecyclerView>()
                    var index = 0
                    // Each gallery item becomes its own RecyclerView row, added in list order.
                    for ((_, entry) in items.withIndex()) {
                        val item = entry
                        val recycler = RecyclerView(fragment.appContext)
                        recycler.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        )
                        recycler.setHasFixedSize(true)
                        recycler.setItemViewCacheSize(10)
                        // The third argument is true only when the item's scrollDirection is
                        // nonzero; the other arguments are passed as given.
                        val layoutManager = AutoScrollLayoutManager(
                            recycler.context,
                            0,
                            item.scrollDirection != 0,
                            8000,
                        )
                        // The start position grows by 2 per row: row 0 starts at 0, row 1 at 2,
                        // row 2 at 4. This keeps neighbouring rows from showing the same images
                        // side by side.
                        layoutManager.scrollToPositionWithOffset(index, 0)
                        recycler.layoutManager = layoutManager
                        val adapter = GalleryAdapter2()
                        adapter.animationEnable = false
                        adapter.submitList(item.images)
                        recycler.adapter = adapter
                        fragment.binding.layoutGallery.addView(recycler)
                        rows.add(recycler)
                        index += 2
                    }
                    val host = fragment.binding.layoutGallery
                    // Scrolling is posted so it runs after the rows are attached. Targeting
                    // Int.MAX_VALUE makes each row scroll toward its far end.
                    host?.post { rows.forEach { it.smoothScrollToPosition(Int.MAX_VALUE) } }
                }
                Unit
            }
            3 -> {
                val fragment = target as MainActivity
                val isLoading = p1 as Boolean
                // Readiness is always the inverse of the loading flag.
                fragment.isReady = !isLoading
                if (isLoading) {
                    // Showing is skipped when no dialog instance exists. Hiding uses a safe call,
                    // so a missing dialog is ignored in both directions.
                    val dialog = fragment.progressDialog
                    if (dialog != null) {
                        val manager = fragment.supportFragmentManager
                        dialog.show(manager, "")
                    }
                } else {
                    fragment.progressDialog?.dismiss()
                }
                Unit
            }
            else -> {
                val fragment = target as AiEnhanceProcessingFragment
                // The value is only cast, never read. Null or a Long passes the cast; any other
                // type throws.
                p1 as Long?
                val binding = fragment.binding
                binding.btnCancel.let { v ->
                    ViewVisibilityUtils.show(v)
                }
                Unit
            }
        }
    }
}
