/*
 * Serves two observers with one class, picked by the kind passed in. Kind 0 treats the owner as a
 * background-cutout fragment and the value as a capture state. Any other kind treats the owner as
 * a filter menu fragment and the value as a prompt state. The casts are unchecked, so a mismatched
 * owner or value throws ClassCastException.
 */
package app.ui.edit

import android.view.View
import app.analytics2.EventState
import app.loader.CutoutBackgroundCache
import app.billing2.SubscriptionManager
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.CapturingDialogView
import app.editor4.ClearUserCache
import app.edit.viewmodel.FilterViewModel
import app.edit.state.EditorState
import app.itemtype.EditLevel
import midaza.bodyeditor.faceapp.R

class CapturingResultHandler(private val owner: BaseFragment<*>, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(state: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as BackgroundCutoutFragment
                val captureState = state as EditorState.CaptureState

                // Nothing happens, not even the update check, while the cutout view model, the
                // fragment or the background view model reports loading.
                if (!fragment.cutoutViewModel.loading && !fragment.isLoading && !fragment.backgroundViewModel.loading) {
                    // The labelled run lets the locked-resource path leave with return@capture
                    // while still reaching the update check after this block.
                    run capture@{
                        if (captureState.show) {
                            val capturingView = fragment.hostActivity.findViewById<View>(R.id.layout_capturing) as CapturingDialogView?
                            if (capturingView == null || !capturingView.isShowing()) {
                                if (fragment.level == EditLevel.Level1) {
                                    fragment.cutoutViewModel.maskRepository.visibility.value =
                                        EditorState.CaptureState(true, false)

                                    // An unedited cutout only re-enters Level1. Otherwise the code
                                    // checks the background's lock state and starts processing.
                                    if (fragment.cutoutViewModel.getCutoutProperty().isUnedited()) {
                                        fragment.enterLevel1()
                                    } else {
                                        val property = fragment.cutoutViewModel.getCutoutProperty().background
                                        if (property != null) {
                                            val cached = CutoutBackgroundCache.holder.getInstance()
                                            val resource = cached.findByName(property.imagePath)
                                            // If the chosen background resource is found but its
                                            // feature is not allowed for the current subscription,
                                            // the code shows an unlock tip and starts no
                                            // processing.
                                            if (resource != null && !SubscriptionManager.getInstance(fragment.appContext)
                                                    .isFeatureAllowed(resource.activeType, resource.skuId)
                                            ) {
                                                fragment.updateUnlockTip(resource)
                                                return@capture
                                            }
                                        }
                                        // Setting the loading flags here makes the guard above
                                        // skip further capture states until they are cleared.
                                        fragment.showLoading(true)
                                        val cutout = fragment.cutoutViewModel
                                        cutout.loading = true
                                        val imageProperty = cutout.getCutoutProperty().background
                                        val dataList = EventState.pendingEvents
                                        // The analytics tag depends on the background kind: an
                                        // empty image path means "Cutout_Color", colorIndex 2
                                        // means "Cutout_Gallery", and anything else means
                                        // "Cutout_Pattern". A none-type background adds nothing.
                                        if (!imageProperty.isNoneType()) {
                                            if (imageProperty.isImagePathEmpty()) {
                                                dataList.add("Cutout_Color")
                                            } else if (imageProperty.colorIndex == 2) {
                                                dataList.add("Cutout_Gallery")
                                            } else {
                                                dataList.add("Cutout_Pattern")
                                            }
                                        }
                                        val editorHolder = cutout.maskController
                                        // The container item is marked not ready, then the undo
                                        // callback is invoked with a cache-clearing action, and
                                        // only then is the task started.
                                        editorHolder.getContainerItem4().ready = false
                                        editorHolder.undoCallback.invoke { ClearUserCache().invoke() }
                                        cutout.startTask()
                                    }
                                }
                                // This is a separate check rather than an else, so it is evaluated
                                // after the Level1 branch has run.
                                if (fragment.level == EditLevel.Level2) {
                                    fragment.removeFunctionView()
                                }
                            }
                        }
                    }
                    if (captureState.update) {
                        fragment.enterLevel1()
                    }
                }
            }
            else -> {
                val fragment = owner as FilterMenuFragment
                val promptState = state as FilterViewModel.PromptState
                // The toast appears only while the fragment is active, which avoids reading
                // resources from a detached fragment.
                if (fragment.isFragmentActive()) {
                    ToastHelper.showToast(
                        fragment.resources.getString(promptState.messageRes)
                    )
                }
            }
        }
    }
}
