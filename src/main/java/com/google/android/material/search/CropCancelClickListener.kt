package com.google.android.material.search

import android.view.View
import app.ui.edit.BottomCropCallback
import app.ui.edit.BottomCropFragment

/**
 * The program's own bottom-button clicks under this name (not Material's).
 * kind 1: the crop page's cancel button, which ends the crop session the way BottomCropCallback kind 0 does.
 */
class CropCancelClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = target as BottomCropFragment
        // Ignored while the page is not ready or the crop is already being applied.
        if (fragment.isCropEnabled()) BottomCropCallback(fragment, 0).invoke(true)
    }
}
