/*
 * Runs one of two deferred UI steps, chosen by mode. Mode 0 treats the target as a MakeupFragment:
 * it ends animation, turns GL touch back on and, at level 2, sends a makeup-texture edit action.
 * Any other mode treats the target as an ImageAIEditActivity: it hides the presetting views, picks
 * a bottom panel by edit module and opens that panel's fragment with flags copied from the
 * launching intent.
 */
package app.ui.edit

import android.os.Bundle
import com.alnolix.midaza.databinding.ActivityAiEditBinding
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.position.EditPosition
import app.types.EditMode
import app.navigation.FragmentNavigator
import app.edit2.PanelSpecs
import midaza.bodyeditor.faceapp.R
import app.ui.view.ViewVisibilityUtils

class EditTaskRunnable(val target: Any, val mode: Int) : Runnable {
    /**
     * The target is cast to whichever type the mode implies, so a mismatched pair throws
     * ClassCastException when run.
     */
    override fun run(): Unit = when (mode) {
        0 -> (target as MakeupFragment).run {
            setAnimating(false)
            GLTouchManager.getInstance().setTouchEnabled(true)
            if (isLevel2())
                makeupViewModel.handleEditAction(EditPosition.MAKEUP_TEXTURE)
        }

        else -> run {
            (target as ImageAIEditActivity).run {
                ViewVisibilityUtils.hide(binding.presettingBackground)
                ViewVisibilityUtils.hide(binding.presettingForeground)
                // Pick the bottom panel for the requested edit module
                val panelSpec = when (editRequestModule) {
                    EditMode.ENHANCE -> PanelSpecs.compactPanel
                    // Modes other than ENHANCE, EXPAND and CARTOON fall back to compactPanel, the
                    // same panel as ENHANCE.
                    EditMode.EXPAND -> PanelSpecs.compactPanelAlt
                    EditMode.CARTOON -> PanelSpecs.widePanel
                    else -> PanelSpecs.compactPanel
                }

                val fragmentArg = Bundle().apply {
                    // Each flag is false when the intent lacks that extra.
                    this.putBoolean("Key.Edit.File.Detect", intent.getBooleanExtra("Key.Edit.File.Detect", false))
                    this.putBoolean("Key.Edit.File.HasFace", intent.getBooleanExtra("Key.Edit.File.HasFace", false))
                }

                FragmentNavigator.navigate<LoadingBaseFragment<*>>(
                    this@run,
                    panelSpec.fragmentClass as Class<out LoadingBaseFragment<*>>,
                    R.id.edit_bottom_fragment,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    fragmentArg,
                    false,
                    true
                )
            }
        }
    }
}
