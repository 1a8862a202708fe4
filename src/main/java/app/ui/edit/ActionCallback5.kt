/*
 * Holds one callback whose integer type decides which fragment the target is cast to and how a
 * nullable Boolean argument is handled. Type 0 starts the AI removal flow. It checks capacity,
 * links the view model's remove cache to its view, clears Glide's memory cache on the main thread,
 * replaces the renderer's pending frame with a wrapped listener and posts an AdEvent. Type 1 turns
 * compare history on or off and selects or clears the bottom menu item. Any other type applies or
 * reverts the dimple makeup state. Every branch returns Unit, so the result exists only to satisfy
 * Function1.
 */
package app.ui.edit

import androidx.lifecycle.lifecycleScope
import app.capture2.AdWrapperListener
import app.capture2.CaptureHolder
import app.core.Analytics
import app.edit.viewmodel.AIRemoveViewModel
import app.events.EventBus
import app.events.model.AdEvent
import gallery.AdListener
import app.render2.ImageTextureRender
import app.compare.CompareMode
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * target and type are fixed at construction, and invoke casts target according to type, so a
 * mismatched pair throws ClassCastException on the first call.
 */
class ActionCallback5(
    val target: Any,
    val type: Int
) : Function1<Any?, Any?> {

    /**
     * Type 0 expects AIRemoveFragment, 1 EyelashesListFragment, anything else MakeupDimpleFragment.
     */
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val fragment = target as AIRemoveFragment
                // A null or false argument skips the whole removal path and returns Unit.
                val isVisible = p1 as Boolean?

                if (isVisible != null && isVisible) {
                    // The remove state is hidden before the capacity check, so it stays hidden
                    // even when that check fails below.
                    fragment.applyRemoveState(show = false)
                    fragment.getRemoveViewModel()

                    // 第一步：检查是否可以执行
                    if (!fragment.checkCapacity(AIRemoveViewModel.imageCloneProperty().scale * 100)) {
                        // The capacity check receives the clone scale times 100, so a scale of 0.5
                        // is passed as 50. When the check fails, only an analytics event is logged
                        // and the flow stops.
                        Analytics.logEvent("Remove_Patch", EventBus.getInstance())
                        return Unit
                    }

                    // 第二步：开始去除流程
                    val viewModel2 = fragment.getRemoveViewModel()
                    // This same removeCache instance is given the view as listener and is then
                    // wrapped into the AdListener, so it links both steps.
                    val removeHandler = viewModel2.removeCache

                    val view = viewModel2.view

                    val context = AppApplication.context
                    // The flow goes on only when the editor manager's container already has a
                    // first layer; otherwise nothing is attached or posted.
                    if (com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.getFirstLayer() != null) {
                        // Any Throwable thrown below is caught and ignored, so a failure part way
                        // keeps the assignments already made and skips the AdEvent.
                        try {
                            removeHandler.listener = view

                            // With no view, the listener is set to null and the cache clearing is
                            // skipped, but the ad wiring still runs.
                            if (view != null) {
                                // Because it runs in the view lifecycle scope, the clearing is
                                // cancelled if the view is destroyed first; otherwise it runs on
                                // the main thread after this method has returned.
                                view.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                    val gLLogTexture = ImageTextureRender.instance
                                    if (gLLogTexture != null) {
                                        // Glide memory is cleared only while a texture render
                                        // instance exists.
                                        com.bumptech.glide.Glide.get(view.requireContext()).clearMemory()
                                    }
                                }
                            }

                            val adListener = AdListener(removeHandler)
                            try {
                                // A null renderer skips the swap without raising anything.
                                CaptureHolder.renderer?.let { handler ->
                                    // 将原始回调包装后替换
                                    val wrapper = AdWrapperListener(adListener)

                                    // Locking on the renderer keeps this pendingFrame write from
                                    // interleaving with other code that synchronizes on the same
                                    // object.
                                    synchronized(handler) {
                                        handler.pendingFrame = wrapper
                                    }
                                }
                            } catch (e: Throwable) {
                                // 忽略异常，避免崩溃
                            }
                            // The inner try catches its own errors, so this event is still posted
                            // when the renderer step is skipped or throws.
                            EventBus.getInstance().post(AdEvent(3))
                        } catch (t: Throwable) {
                            // 忽略异常，避免崩溃
                        }
                    }
                }
                return Unit
            }

            1 -> {
                val fragment = target as EyelashesListFragment
                val data = p1 as Boolean?

                if (fragment.isReady() && !fragment.scrollPending) {
                    // Nothing changes unless the fragment is ready and no scroll is pending.
                    val shared = fragment.compareViewModel
                    // The argument must be non-null here, because the !! throws
                    // NullPointerException for null.
                    shared.setHistoryEnabled(data!!)

                    if (data) {
                        // true selects item id 0L in the bottom menu; false clears the selection.
                        fragment.bottomViewModel.events.selectItem(0L)
                    } else {
                        fragment.bottomViewModel.events.clearSelection()
                    }
                }
                return Unit
            }

            else -> {
                val fragment = target as MakeupDimpleFragment
                val isApplied = p1 as Boolean?

                if (isApplied == null) {
                    // A null argument is ignored before any fragment state is touched.
                    return Unit
                }

                if (fragment.isReady()) {
                    // initialized is set to the latest flag before either branch runs.
                    fragment.initialized = isApplied

                    if (isApplied) {
                        fragment.closePanelIfOpen()
                        // When applied, any open panel is closed and the compare-with-undo/redo
                        // menu is requested.
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    } else {
                        // When not applied, the selected item, if there is one, is reapplied
                        // without saving, and its unlock type is checked under the "dimple" key.
                        val item = fragment.markAdapter.getSelectedItem()
                        if (item != null) {
                            fragment.applyFeatureItem(item, needSave = false)
                            val unlockType = item.getUnlockType()
                            fragment.applyUnlock(unlockType, "dimple")
                        }
                    }
                }
                return Unit
            }
        }
    }
}
