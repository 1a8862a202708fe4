/*
 * Handles two fragment callbacks picked by the type code. Code 0 reacts to a true argument in the
 * AI cartoon editor by either sharing or saving the result. Share mode is chosen when the host's
 * save button carries the share icon as its tag. Sharing uses an existing file when one is known,
 * and otherwise saves the current step first and then shares it. Any other code applies an
 * AutoResultEditButtonState to a remove-coordinator fragment's edit button and bubble. It shows
 * the bubble at most once, because a stored preference flag records that it was shown.
 */
package app.ui.edit

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.coordinator.BubblePreDrawListener
import app.coordinator.CoordinatorRemoveFragment
import app.makeup.state.AutoResultEditButtonState
import app.billing2.SharedPrefsWriter
import app.util2.PrefsHelper
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R
import com.alnolix.midaza.utils.fileProvider.FileProvider

class ExportResultCallback(
    val owner: Fragment,
    val type: Int
) : (Any?) -> Unit {

    override operator fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                val self = owner as AiCartoonEditFragment
                val result = arg as Boolean
                // A false result ends the call early, and so does a fragment that is not
                // clickable.
                if (!result) return
                val state = self.cartoonState
                if (!self.isClickable) return
                val topBtn = self.hostActivity.findViewById<AppCompatImageView?>(R.id.iv_save)
                // The tag must be an Int equal to the share icon's drawable id. A missing button
                // or any other tag leads to the save path instead.
                val isShareMode = topBtn?.tag is Int && topBtn.tag == R.drawable.icon_share_cartoon
                if (isShareMode) {
                    self.removeBubbleView()
                    val activity = self.hostActivity
                    val needWatermark = self.needsWatermark(self.cartoonAdapter.getSelectedItem())
                    // Without a watermark, the selected style path is shared directly as a
                    // FileProvider URI. The save-then-share route is used only when no style is
                    // selected.
                    if (!needWatermark) {
                        val style = self.selectedStyle
                        if (style != null) {
                            val shareUri = FileProvider.getUriForFile(self.appContext, java.io.File(style))
                            AiCartoonEditFragment.shareImage(activity, shareUri, activity.getString(R.string.export_share_title))
                        } else {
                            // With no current step, nothing is saved or shared.
                            val node = state.getCurrentStep()
                            if (node != null) {
                                val vm = self.getExpandViewModel
                                // Saved as on Save, then shared (ShareExportJob) instead of the saved banner.
                                @Suppress("UNCHECKED_CAST")
                                vm.saveImage(activity, node.containerItem.currentItem().mPath,
                                    ViewLifecycleConsumer3(self) as callback.ResultCallback<Boolean>,
                                    callback.ResultCallback<String?> { path ->
                                        self.viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                                            ShareExportJob(self, path, activity).execute()
                                        }
                                    })
                            }
                        }
                    } else {
                        // With a watermark, the file named by selectedTitle is shared. A null or
                        // empty title leaves uri null, and nothing is shared.
                        val uri = if (TextUtils.isEmpty(self.selectedTitle)) null else
                            FileProvider.getUriForFile(self.appContext, java.io.File(self.selectedTitle!!))
                        uri?.let { AiCartoonEditFragment.shareImage(activity, it, activity.getString(R.string.export_share_title)) }
                    }
                } else {
                    // In save mode, the current step's image path is saved, with the
                    // view-lifecycle consumers passed as the two result callbacks. Without a
                    // current step, nothing happens.
                    val node = state.getCurrentStep()
                    if (node != null) {
                        val vm = self.getExpandViewModel
                        vm.saveImage(self.hostActivity, node.containerItem.currentItem().mPath,
                            ViewLifecycleConsumer(self), ViewLifecycleConsumer2(self))
                    }
                }
                return
            }
            else -> {
                val self = owner as CoordinatorRemoveFragment
                val state = arg as AutoResultEditButtonState

                // A hidden state hides both the button container and the bubble, whatever the
                // enabled and bubble flags say.
                if (!state.visible) {
                    ViewVisibilityUtils.hide(self.binding.autoResultEditBtnContainer)
                    ViewVisibilityUtils.hide(self.binding.autoResultEditBubble)
                    return
                }

                ViewVisibilityUtils.show(self.binding.autoResultEditBtnContainer)
                self.binding.autoResultEditBtnContainer.isEnabled = state.enabled
                self.binding.autoResultEditBtn.applyEnabledState(state.enabled)

                // A disabled button always hides its bubble. An enabled button with showBubble
                // false leaves the bubble's visibility as it was.
                if (!state.enabled) {
                    ViewVisibilityUtils.hide(self.binding.autoResultEditBubble)
                } else if (state.showBubble) {
                    // The flag defaults to false, so the bubble is shown until a true value has
                    // been stored.
                    val hasShown = PrefsHelper.readPrefBoolean(
                        AppApplication.mContext,
                        "AppData",
                        "getInstance(...)",
                        "hasShownRemoveEditResultBubble",
                        false
                    )
                    if (!hasShown) {
                        // The pre-draw listener is added before the bubble is made visible, so it
                        // sees the bubble's first layout pass.
                        self.binding.autoResultEditBubble.viewTreeObserver
                            .addOnPreDrawListener(BubblePreDrawListener(self))
                        ViewVisibilityUtils.show(self.binding.autoResultEditBubble)

                        // The flag is written right after showing, so later calls with showBubble
                        // set no longer show the bubble.
                        SharedPrefsWriter.savePreferenceBoolean(
                            AppApplication.mContext,
                            "AppData",
                            "getInstance(...)",
                            "hasShownRemoveEditResultBubble",
                            true
                        )
                    }
                }
            }
        }
    }
}
