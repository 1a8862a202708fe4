/*
 * Acts as a single callback type whose behaviour depends on kind; it casts the target and the
 * argument to the types that kind expects. For the expand screen it records the initial texture
 * and sets up the mask-mode expand touch tool. It then schedules an init task and loads the ratio
 * options. For refine it turns a progress value into an alpha and writes both to the view model,
 * to the selected face's cached render info and to a per-face, per-part store, then asks for a
 * render. The sticker and share branches forward to one fragment or activity method.
 */
package app.ui.edit

import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.coordinator.StickerApplyFragment
import app.filter3.LogHelper
import app.edit.viewmodel.LoadExpandRatioListJob
import logging.Logger2
import app.edit.viewmodel.RefineViewModel
import app.edit2.RefineParamStore
import app.gl2.GlTextureInfo
import touchmode.TouchMode
import sollelia.CropView
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.net.could_ai.bean.RefineEditParams
import com.alnolix.midaza.ui.activity.TorsaViaShareActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import kotlinx.coroutines.launch

/**
 * kind 0 takes AIEditExpandFragment with a GlTextureInfo, 1 takes RefineFragment with a Float, 2
 * takes StickerApplyFragment with a Boolean, and any other value takes TorsaViaShareActivity.
 */
class EditCallbackHandler(val target: Any, val kind: Int) : (Any?) -> Any {
    /**
     * Every branch returns Unit; a mismatched target or argument type throws ClassCastException at
     * the cast.
     */
    override fun invoke(p1: Any?): Any {

        when (kind) {
            0 -> {
                val myFragment = target as AIEditExpandFragment
                val textureInfo = p1 as GlTextureInfo?
                textureInfo?.let {
                    LogHelper.log(
                        it.texId,
                        " init  originalTextureInfo compare: ",
                        "AIExpandFragment"
                    )
                }

                // The texture must be non-null here; the log above is skipped for null, but the !!
                // then throws.
                myFragment.editSession.pushOperation(15, 19, textureInfo!!)
                // The expand area starts from the photo's preview rect (nothing else sets originalPreviewRect first).
                myFragment.expandViewModel.updatePreviewRect()

                GLTouchManager.getInstance().setMode(touchmode.DrawMode.Mask) // first commit: setTouchMode(TouchMode.Mask); the Mask draw mode picks the preview touch handler the bind below uses

                // The expand bind uses an inactive, disabled config with apply type 0 and white
                // background and fill colours.
                val configParams =
                    PreviewTouchHandler.ConfigParams()
                configParams.active = false
                configParams.enabled = false
                configParams.applyType = 0
                configParams.settings.bgColor = Color.parseColor("#FFFFFF")
                configParams.settings.fillColor = Color.parseColor("#FFFFFF")

                GLTouchManager.getInstance().bindTouchOperation(
                    TouchMode.EXPAND, configParams
                )
                // touchCallback must exist after the bind. The listener is attached only when the
                // tool is a CropView.
                val callback = GLTouchManager.getInstance().touchCallback!!.operation
                if (callback is CropView) {
                    // Fully qualified because touchmode.TouchMode is also imported; this is the
                    // package's own TouchMode class, built with the fragment.
                    callback.listener = app.ui.edit.TouchMode(myFragment)
                }

                // EditorInitTask with argument 0 runs on the fragment's handler 600 ms later,
                // after the bind above.
                myFragment.handler.postDelayed(EditorInitTask(myFragment, 0), 600)

                val viewModel = myFragment.expandViewModel
                // Launched in viewModelScope, so loading the ratio list is cancelled if the view
                // model is cleared.
                viewModel.viewModelScope.launch {
                    LoadExpandRatioListJob(viewModel).run()
                }
            }

            1 -> {
                val myFragment = target as RefineFragment
                val progress = p1 as Float?
                progress?.let { value ->
                    if (value < 0f) {
                        return@let
                    }

                    val refineViewModel = myFragment.refineViewModel

                    // Values above 100 are clamped, so 130 becomes 100 before the alpha is derived
                    // from it and the part.
                    refineViewModel.progress =
                        value.coerceIn(0f, 100f)
                    val part = refineViewModel.editParams.part

                    refineViewModel.alpha = RefineEditParams.progressToAlpha(
                        part,
                        refineViewModel.progress
                    )

                    Logger2.log(
                        "RefineViewModel",
                        "updateInterpolateProgress progress = " + refineViewModel.progress +
                            ", alpha = " + refineViewModel.alpha
                    )

                    val faceIndex = refineViewModel.selectedFaceIndex
                    // With no face selected, the view model keeps the new values but no per-face
                    // cache is written.
                    if (faceIndex < 0) {
                        return@let
                    }

                    // Stops if the store has no render info for this face.
                    val cachedParams = RefineViewModel.getFaceInfoStore()
                        .findFaceRenderInfo(faceIndex)
                        ?: return@let

                    val currentPart = refineViewModel.editParams.part
                    // Cached info for a different part is left alone, so one part's slider never
                    // overwrites another part's values.
                    if (!TextUtils.equals(cachedParams.part, currentPart)) {
                        Logger2.log(
                            "RefineViewModel",
                            "updateInterpolateProgress skip part mismatch, currentPart = " + currentPart +
                                ", facePart = " + cachedParams.part
                        )
                        return@let
                    }

                    cachedParams.progress = refineViewModel.progress
                    cachedParams.alpha = refineViewModel.alpha

                    // The changed object is put back so the store holds the new progress and
                    // alpha.
                    RefineViewModel.getFaceInfoStore().putFaceRenderInfo(cachedParams)

                    val store = refineViewModel.alphaCache
                    val key = RefineParamStore.buildKey(
                        faceIndex,
                        refineViewModel.editParams.part
                    )
                    // A null key skips the per-part cache, while the render request below still
                    // runs.
                    if (key != null) {
                        store.partValues[key] = refineViewModel.progress.coerceIn(0f, 100f)
                    }

                    app.editor.EventLogger.requestRender(true, null)
                }
            }

            2 -> {
                val myFragment = target as StickerApplyFragment
                // A null value reaches showApplyBubble through !!, which throws.
                val visible = p1 as Boolean?
                myFragment.showApplyBubble(visible!!)
            }

            else -> {
                // Any kind other than 0, 1 and 2 lands here, so the target must then be the share
                // activity.
                val myFragment = target as TorsaViaShareActivity
                val dialog = p1 as MaterialDialog
                myFragment.navigateAfterShare()
            }
        }
        return Unit
    }
}
