/*
 * Holds several unrelated callbacks in one callable type. caseIndex selects the branch that runs
 * on invoke. Each branch casts captured to its owner type and arg to its input type, so a
 * caseIndex paired with the wrong objects throws ClassCastException. The branches set up the
 * expand editor after its texture is ready, enter edit mode, fade a cutout guide bar, show or
 * dismiss a storage or camera permission rationale dialog, and clear a serial descriptor's
 * annotations.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.makeup.state.AlphaAnimationRequest
import app.animation.AnimatorEndListener
import com.alnolix.midaza.databinding.FragmentBottomExpandBinding
import com.alnolix.midaza.databinding.FragmentCutoutLayoutBinding
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import androidx.core.content.ContextCompat
import geometry.GeometryUtils
import com.afollestad.materialdialogs.callbacks.onDismiss
import app.edit.viewmodel.LoadExpandRatioListJob
import kotlinx.coroutines.launch
import app.filter3.LogHelper
import midaza.bodyeditor.faceapp.R
import app.image.BuildVersion
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import app.gl2.GlTextureInfo
import sollelia.CropView
import touchmode.DrawMode
import touchmode.TouchMode
import app.animation2.AlphaUpdateListener
import editbottom.EditFragment

/**
 * caseIndex must match captured: 0 takes an AiExpandFragment, 1 an EditFragment, 2 a
 * CutoutFragment, 3 a MainActivity, and any other value a KSerializer.
 */
class ActionLambda(
    private val captured: Any,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> run {
                val self = captured as AiExpandFragment
                // The texture may be null here. Only the log line checks for that; pushOperation
                // asserts it is non-null.
                val it = arg as GlTextureInfo?
                if (it != null) LogHelper.log(
                    it.texId,
                    " init  originalTextureInfo compare: ",
                    "AIExpandFragment"
                )
                self.editorState.pushOperation(15, 19, it!!)
                // The expand area starts from the photo's preview rect (nothing else sets originalPreviewRect first).
                self.expandViewModel.updatePreviewRect()
                // Touch input is switched to mask drawing. EXPAND mode is bound with a handler
                // that starts disabled and inactive, with white background and fill colors.
                GLTouchManager.getInstance()
                    .setMode(DrawMode.Mask)
                GLTouchManager.getInstance()
                    .bindTouchOperation(
                        TouchMode.EXPAND,
                        PreviewTouchHandler.ConfigParams()
                            .apply {
                                enabled = false
                                active = false
                                applyType = 0
                                settings.bgColor = Color.parseColor("#FFFFFF")
                                settings.fillColor =
                                    Color.parseColor("#FFFFFF")
                            })
                (GLTouchManager.getInstance().touchCallback?.operation as? CropView)?.listener =
                    AnimationStateListener(self)
                with(self.expandViewModel) {
                    // The ratio list loads in viewModelScope, asynchronously. The lines below do
                    // not wait for it.
                    viewModelScope.launch { LoadExpandRatioListJob(this@with).run() }
                }
                self.setApplyEnabled(true)
                self.updateProgress()
                val expandRatioList: RecyclerView =
                    self.binding!!.expandRatioList
                BaseEditFragment4.postVisibility(self, expandRatioList, true)
                // The bottom bar stays locked for 600 ms after setup, then the fragment's handler
                // unlocks it.
                self.handler.postDelayed({ self.setBarLocked(false) }, 600)
                // The cancel callback, if any, is notified last, after all setup steps.
                self.cancelCallback?.onCancel()
            }

            1 -> run {
                val self = captured as EditFragment
                val it = arg as View
                self.enterEditMode()
            }

            2 -> run {
                val self = captured as CutoutFragment
                val item = arg as AlphaAnimationRequest
                // Skipped when the fragment is detached, because the guide view comes from its
                // binding.
                if (self.isAdded) {
                    val guide =
                        self.binding!!.layoutBottomToolbar.bottomGuideContainer
                    val from = item.from
                    val to = item.to
                    val duration = item.duration
                    val callback = GuideVisibilityCallback(self, item)
                    // The fade runs only when the guide is not already at the target alpha. For
                    // example, with alpha 1 and to = 1, no animator starts and
                    // GuideVisibilityCallback never fires.
                    if (guide.alpha != to) {
                        // The animation starts at item.from, not at the guide's current alpha.
                        // AlphaUpdateListener writes each value to the guide, and
                        // AnimatorEndListener calls the callback when the animator ends.
                        ValueAnimator.ofFloat(from, to).apply {
                            addUpdateListener(AlphaUpdateListener(guide))
                            addListener(AnimatorEndListener(callback, 1))
                            this.duration = duration
                            startDelay = 0
                            start()
                        }
                    }
                }
            }

            3 -> run {
                val self = captured as MainActivity
                // The dialog held by lazyPermissionChecker is created on first access. title,
                // message, show and dismiss below all act on it.
                self.lazyPermissionChecker.value.run {
                    val permission = arg as Boolean
                    // true builds and shows the rationale dialog; false dismisses it.
                    if (permission) {
                        val prefix = self.resources.getString(R.string.open_settings_0) + "\n" +
                                self.resources.getString(R.string.tap_permissions) + "\n"
                        // The texts default to storage. Code 1 switches both to camera. Codes 0
                        // and 2 switch to photos and videos on Android 13 and later only. For
                        // example, code 2 on an older release keeps the storage texts, and any
                        // other code keeps them too.
                        var messageRes = R.string.turn_on_storage
                        var titleRes = R.string.request_storage_rationale
                        when (self.permissionRequestCode) {
                            1 -> {
                                messageRes = R.string.turn_on_camera
                                titleRes = R.string.request_camera_rationale
                            }

                            0, 2 -> {
                                if (BuildVersion.isAtLeastAndroid13()) {
                                    messageRes = R.string.turn_on_photos_videos
                                }
                                if (BuildVersion.isAtLeastAndroid13()) {
                                    titleRes = R.string.request_photos_videos_rationale
                                }
                            }
                        }
                        title(titleRes)
                        // The message reads as two fixed instruction lines followed by the
                        // sentence that matches the request.
                        message(-1, prefix + self.resources.getString(messageRes))
                        // Action buttons 1 and 2 are both recolored before show().
                        GeometryUtils.getActionButton(
                            this,
                            1
                        ).updateTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.dialog_btn_black
                            )
                        )
                        GeometryUtils.getActionButton(
                            this,
                            2
                        ).updateTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.dialog_btn_black
                            )
                        )
                        show()
                        val onDismissListener = FragmentActionCallback3(self, 2)
                        // On dismissal, the event is forwarded to FragmentActionCallback3, built
                        // for this activity with 2.
                        onDismiss { onDismissListener(it) }
                    } else {
                        this.dismiss()
                    }
                }
            }

            else -> run {
                val self = captured as KSerializer<*>
                val builder = arg as ClassSerialDescriptorBuilder
                // Any caseIndex outside 0 to 3 lands here and replaces the builder's annotations
                // with an empty list.
                builder.annotations = emptyList()
            }
        }
    }
}
