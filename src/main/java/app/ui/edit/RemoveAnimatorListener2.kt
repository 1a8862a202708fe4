/*
 * Animator listener for a panel of the AI remove screen. On start, if the animated view is
 * remove_main_layout, it clears the backgrounds of the basic, advance, auto and patch buttons. On
 * end it sets the view to GONE.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase
import com.alnolix.midaza.databinding.FragmentAiRemoveBinding
import midaza.bodyeditor.faceapp.R

class RemoveAnimatorListener2(private val view: View, private val owner: AIRemoveFragment) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
        if (view.id == R.id.remove_main_layout) {
            val binding = owner.binding
            binding.basicBtn.background = null
            binding.advanceBtn.background = null
            binding.autoBtn.background = null
            binding.patchBtn.background = null
        }
    }
}
