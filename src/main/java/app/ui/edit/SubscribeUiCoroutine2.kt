/*
 * Collects the AI touch view model's forwardState while the fragment is at least CREATED and turns
 * each emitted IntensityParams into UI. While processing, it turns loading on and shows a progress
 * or processing dialog, chosen by device memory. When processing stops at progress 1.0, it closes
 * the dialogs. It then either regroups the menu items or decides whether to show the bubble, and
 * clears loading.
 */
package app.ui.edit

import logging.Logger2
import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.collage.DualToggleMenuItem
import app.dialog4.ProcessingDialog
import app.dialog4.ProgressDialog
import app.dialog4.ProgressUpdateListener
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import kotlinx.coroutines.flow.FlowCollector

class SubscribeUiCoroutine2(private val fragment: AITouchFragment) {

    class ForwardStateCoroutine(private val fragment: AITouchFragment) {

        suspend fun invokeSuspend() {
            val fragment = fragment
            // collect suspends until the flow completes or repeatOnLifecycle cancels this
            // coroutine.
            fragment.aiTouchViewModel.forwardState.collect(ForwardStateCollector(fragment))
        }

        private class ForwardStateCollector(private val fragment: AITouchFragment) : FlowCollector<IntensityParams> {
            override suspend fun emit(value: IntensityParams) {
                val shouldForward = value.processing
                val immediate = value.immediate
                val progress = value.progress
                Logger2.log("AITouchFragment", "forwardState processing " + shouldForward + " progress " + progress)
                if (shouldForward) {
                    val fragment = fragment
                    fragment.setLoading(true)
                    val fragment2 = fragment
                    fragment2.readyToShow = true
                    // Dialogs are shown only on a live fragment whose state is not saved, because
                    // committing DialogFragment.show after the state is saved throws.
                    if (fragment2.isAdded && !fragment2.isRemoving && !fragment2.isStateSaved) {
                        val childFragmentManager = fragment2.childFragmentManager
                        // Below 3072 MB of total memory, a ProgressDialog with animated progress
                        // is used; otherwise a non-cancelable ProcessingDialog is used. Both are
                        // looked up by tag first, so repeated emissions reuse one dialog and do
                        // not add another.
                        if (DeviceConfigUtils.getTotalMemoryMb(AppApplication.mContext) < 3072) {
                            val findFragmentByTag = childFragmentManager.findFragmentByTag("Tag_Forward_Dialog")
                            var progressDialog = findFragmentByTag as? ProgressDialog
                            if (progressDialog == null) {
                                progressDialog = ProgressDialog()
                            }
                            fragment2.processingTask = progressDialog
                            if (!progressDialog.isAdded) {
                                progressDialog.show(childFragmentManager, "Tag_Forward_Dialog")
                            }
                            if (progressDialog.isShowing) {
                                // The running animator is cancelled before a new one eases from
                                // the dialog's current progress to the emitted value over one
                                // second. For example, a move from 0.2 to 0.6 animates across that
                                // range.
                                progressDialog.progressAnimator?.cancel()
                                progressDialog.progressAnimator = ValueAnimator.ofFloat(progressDialog.progress, progress)
                                progressDialog.progressAnimator?.setDuration(1000L)
                                progressDialog.progressAnimator?.addUpdateListener(ProgressUpdateListener(progressDialog))
                                progressDialog.progressAnimator?.start()
                            }
                        } else {
                            val findFragmentByTag = childFragmentManager.findFragmentByTag("Tag_Processing_Dialog")
                            var processingDialog = findFragmentByTag as? ProcessingDialog
                            if (processingDialog == null) {
                                processingDialog = ProcessingDialog()
                                processingDialog.isCancelable = false
                            }
                            if (!processingDialog.isAdded) {
                                processingDialog.show(childFragmentManager, "Tag_Processing_Dialog")
                            }
                        }
                    }
                    // Memory is checked again outside the guard. On low-memory devices
                    // isAutoForward is therefore updated even when no dialog was shown, on
                    // whatever processingTask holds.
                    if (DeviceConfigUtils.getTotalMemoryMb(AppApplication.mContext) < 3072) {
                        fragment.processingTask?.isAutoForward = immediate
                    }
                } else if (progress == 1.0f) {
                    fragment.dismissDialogs()
                    if (immediate) {
                        val adapter = fragment.adapter
                        val firstItem = adapter.items.getOrNull(0)
                        val newItems = ArrayList<DualToggleMenuItem>()
                        val oldItems = ArrayList<DualToggleMenuItem>()
                        val items = adapter.items
                        // Skips the first two items, or all of them when there are fewer. The rest
                        // are split by canShowItem, keeping their order.
                        for (item in items.subList(minOf(2, items.size), items.size)) {
                            if (fragment.canShowItem(item)) {
                                newItems.add(item)
                                continue
                            }
                            oldItems.add(item)
                        }
                        // With five items, items 2 to 4 are split above and item 0 leads the
                        // groups. An empty list leaves firstItem null, which skips
                        // applyItemGroups, but loading is still cleared.
                        if (firstItem != null) {
                            fragment.applyItemGroups(firstItem, newItems, oldItems)
                        }
                        fragment.setLoading(false)
                    } else {
                        if (!fragment.fromImageEdit) {
                            // Flag b must be set and c unset. c is then set, so the bubble appears
                            // at most once while c stays true.
                            val showBubble = androidx.work.j_2.b && !androidx.work.j_2.c
                            if (showBubble) {
                                androidx.work.j_2.c = true
                            }
                            if (showBubble) {
                                ViewVisibilityUtils.show(fragment.getBinding().bubbleLayout)
                            }
                        } else {
                            fragment.hideBubble()
                        }
                        fragment.setLoading(false)
                    }
                }
            }
        }
    }

    suspend fun invokeSuspend() {
        // The block starts when the lifecycle reaches CREATED and is cancelled when the lifecycle
        // falls below CREATED.
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            ForwardStateCoroutine(fragment).invokeSuspend()
        }
    }
}
