/*
 * Runs one of two UI actions for a BaseAdjustFragment, chosen by type, and always returns Unit.
 * Type 0 closes a BodyAutoAdjustFragment's panel: it clears the touch mode, resets the adjustment
 * and slides the content away. Any other type finishes setting up a FilterEditFragment with the
 * texture passed as block.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding
import com.alnolix.midaza.databinding.FragmentFilterEditBinding
import com.alnolix.midaza.widget.gl_touch.TouchManager

import app.makeup.state.CoordinatorAlpha
import app.gl2.TextureInfo
import app.filter3.LogHelper
import app.animation2.PanelHideListener
import touchmode.TouchMode
import te.TouchType
import sollelia.FilterEditor

class ViewActionDispatcher(private val owner: BaseAdjustFragment, private val type: Int):(Any?) -> Any? {
    override fun invoke(block: Any?): Any? {
        val target = owner
        when(type){
            0->{
                val fragment = target as BodyAutoAdjustFragment
                if (!fragment.isAdded) {
                    return Unit
                }
                TouchModeHelper.setMode(TouchManager.getInstance(), TouchMode.None)
                    .setType(TouchType.None)
                fragment.resetAdjust()
                fragment.panelViewModel().panelVisibility.j(CoordinatorAlpha(0L, false, true))
                fragment.setCompareVisible(true)
                val dismissPadding = (fragment.binding as FragmentBottomBodyAutoAdjustBinding?)!!.contentContainer
                val dismissTranslationY = BodyAutoAdjustFragment.getPanelTranslation().toFloat()
                val panelCallback = fragment.panelCallback
                // The container slides from 0 to the panel translation over 200 ms, and the bottom
                // bar is given the same duration so both change together. PanelHideListener
                // receives the container and panelCallback.
                val ani = ObjectAnimator.ofFloat(dismissPadding, View.TRANSLATION_Y, 0f, dismissTranslationY)
                ani.duration = 200
                ani.interpolator = AccelerateDecelerateInterpolator()
                ani.addListener(PanelHideListener(dismissPadding, panelCallback))
                ani.addUpdateListener(TranslationUpdateListener(1,dismissPadding))
                ani.start()
                fragment.bottomViewModel().updateBottomVisibility(ani.duration, false)
            }
            else->{
                val fragment = target as FilterEditFragment
                // block must be a non-null TextureInfo; a null skips only the log line and then
                // fails at info!!.
                val info = block as TextureInfo?
                info?.run {
                    LogHelper.log(textureId, " init  originalTextureInfo compare: ", "EffectEditingFragment")
                }
                fragment.renderState.setTexture(25, 4, info!!)
                val refreshTask = fragment.refreshTask
                val editor = BaseAdjustFragment.currentEditor()
                // Comparing is switched off only when the current editor is a FilterEditor.
                if (editor is FilterEditor) {
                    editor.isComparing = false
                }
                fragment.refreshFilterList()
                val layoutEdit = (fragment.binding as FragmentFilterEditBinding?)!!.layoutEdit
                BaseAdjustFragment.attachEditView(fragment, layoutEdit, true)
                val readyCallback = fragment.readyCallback
                readyCallback?.onReady()
                // refreshTask runs 550 ms after the edit view is attached and the ready callback
                // has been notified.
                fragment.handler.postDelayed(refreshTask, 550)
            }
        }
        return Unit
    }

}
