package com.applovin.impl

import android.view.View
import app.ui.edit.RefineFragment

/**
 * The program's click group under this name. Kind 1: the refine page's apply button; ignored
 * while a refine runs or the face moves, otherwise the view model is told to apply and close
 * (StateObserver2 kind 1 observes progressState).
 */
class RefineApplyClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val fragment = target as RefineFragment
                if (fragment.isProcessing() || fragment.faceMoving || fragment.refineViewModel.isRefining()) return
                fragment.refineViewModel.progressState.value = true
            }
        }
    }
}
