/*
 * Collects expandData for the expand fragment. For each non-null model, it shows or hides the go
 * button with a 200 ms alpha fade and may swap its icon. Models are handled one at a time in
 * arrival order.
 */
package app.coordinator

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import app.ui.view.hide
import app.ui.view.isVisible
import app.ui.view.show

internal suspend fun CoordinatorExpandFragment2.subscribeUiCoroutine() {
    viewModel.expandData.collect { model ->
        model ?: return@collect

        // When model.visible is false, the nested checks always reach the hide branch. The button
        // is hidden and, if not already transparent, animated from 1 to 0.
        if (!model.visible) {
            if (!binding.btnGo.isVisible || !model.visible) {
                if (model.visible) {
                    binding.btnGo.show()

                    if (binding.btnGo.alpha != 1f) {
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            addUpdateListener(AlphaUpdateListener(binding.btnGo))
                            addListener(AnimatorCallback(null, 1))
                            duration = 200L
                            startDelay = 0L
                            start()
                        }
                    }
                } else {
                    binding.btnGo.hide()

                    if (binding.btnGo.alpha != 0f) {
                        ValueAnimator.ofFloat(1f, 0f).apply {
                            addUpdateListener(AlphaUpdateListener(binding.btnGo))
                            addListener(AnimatorCallback(null, 1))
                            duration = 200L
                            startDelay = 0L
                            start()
                        }
                    }
                }
            }
        } else {
            // Visible model: show the button, and fade it in from 0 unless it is already fully
            // opaque.
            binding.btnGo.show()

            if (binding.btnGo.alpha != 1f) {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener(AlphaUpdateListener(binding.btnGo))
                    addListener(AnimatorCallback(null, 1))
                    duration = 200L
                    startDelay = 0L
                    start()
                }
            }
        }

        // A negative id leaves the icon as it is. Otherwise the id is kept in resetIconRes and set
        // as the button image.
        if (model.id >= 0) {
            resetIconRes = model.id
            binding.btnGo.setImageResource(model.id)
        }
    }
}
