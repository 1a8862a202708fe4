/*
 * Routes one callback payload into one of three reactions, selected by branch when the handler is
 * built. Branch 0 fades the body editor's bottom guide container in or out with an ObjectAnimator.
 * It keeps the show and hide animators on the fragment, so each direction cancels the other and a
 * running one is not restarted. Branch 1 hides the shared layer on a rewarded unlock and applies
 * the matching hair volume. The last branch closes the model download error dialog and reports a
 * false result once.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.text.TextUtils
import com.afollestad.materialdialogs.MaterialDialog
import app.ai.ModelDownloadController
import app.curve.HairEditOptions
import app.makeup.state.AlphaAnimationRequest
import app.makeup.state.UnlockResponse
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentBottomBodyBinding

/**
 * branch 0 expects a BodyEditFragment and an AlphaAnimationRequest, 1 a HairEditFragment and an
 * UnlockResponse, and any other value a ModelDownloadController and a MaterialDialog.
 */
class BottomGuideHandler(private val target: Any, private val branch: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val f: Float
        val b = target
        when (branch) {
            0 -> {
                val gf = b as BodyEditFragment
                val x = p1 as AlphaAnimationRequest
                // Stops before the binding is touched when the fragment is detached.
                if (!gf.isAdded) return Unit
                val show = x.show
                val duration = x.duration
                if (show) {
                    gf.hideAnimator?.cancel()
                    val ag = gf.showAnimator
                    // A show already in progress is left alone; only a null or stopped animator
                    // leads to a new fade-in.
                    if (ag?.isRunning != true) {
                        val v = gf.binding.layoutBottomToolbar.bottomGuideContainer
                        ViewVisibilityUtils.show(v)
                        // Both arms yield the current alpha, so a hide interrupted at 0.4 fades
                        // from 0.4 to 1 rather than jumping to 0 first.
                        f = if (gf.binding.layoutBottomToolbar.bottomGuideContainer.alpha != 0f) 
                            gf.binding.layoutBottomToolbar.bottomGuideContainer.alpha else 0f
                        val objectAnimatorOfFloat = ObjectAnimator.ofFloat(gf.binding.layoutBottomToolbar.bottomGuideContainer, "alpha", f, 1f)
                        objectAnimatorOfFloat.duration = duration
                        objectAnimatorOfFloat.addListener(RefineAnimatorListener(gf))
                        objectAnimatorOfFloat.start()
                        // Stored so a later hide request can cancel it and a later show can see
                        // that it is still running.
                        gf.showAnimator = objectAnimatorOfFloat
                    }
                } else {
                    gf.showAnimator?.cancel()
                    val ag2 = gf.hideAnimator
                    if (ag2?.isRunning != true) {
                        val v2 = gf.binding.layoutBottomToolbar.bottomGuideContainer
                        // Only a visible guide is faded out; an already hidden one starts no
                        // animator.
                        if (ViewVisibilityUtils.isVisible(v2)) {
                            f = if (gf.binding.layoutBottomToolbar.bottomGuideContainer.alpha != 1f) 
                                gf.binding.layoutBottomToolbar.bottomGuideContainer.alpha else 1f
                            val objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(gf.binding.layoutBottomToolbar.bottomGuideContainer, "alpha", f, 0f)
                            objectAnimatorOfFloat2.duration = duration
                            objectAnimatorOfFloat2.addListener(BottomGuideAnimatorListener(gf))
                            objectAnimatorOfFloat2.start()
                            gf.hideAnimator = objectAnimatorOfFloat2
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val bw1 = b as HairEditFragment
                // A null response ends the call without hiding the layer.
                val x = p1 as UnlockResponse? ?: return Unit
                if (x.reward) {
                    var a: HairEditOptions.HairEditItem? = null
                    val itemId = x.itemId
                    // Linear search by id where the first match wins. With no match, a is still
                    // null, so the layer is hidden but no hair type is applied.
                    for (hairVolume in HairEditOptions.hairVolumes) {
                        if (TextUtils.equals(itemId, hairVolume.id)) {
                            a = hairVolume
                            break
                        }
                    }
                    bw1.getSharedViewModel().hideLayerAnimated()
                    if (a != null) {
                        bw1.hairViewModel.applyHairType(a.hairEditType)
                    }
                }
                return Unit
            }
            else -> {
                val g = b as ModelDownloadController
                val it = p1 as MaterialDialog
                g.errorDialog?.dismiss()
                g.listener?.onCancel()
                // The callback is read and cleared before it is called, so it fires at most once
                // even if this branch runs again.
                val accept = g.resultCallback
                g.resultCallback = null
                accept?.accept(java.lang.Boolean.FALSE)
                return Unit
            }
        }
    }
}
