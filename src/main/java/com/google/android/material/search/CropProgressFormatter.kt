package com.google.android.material.search

import app.collage.IntensityMenuItem
import app.ui.edit.BottomCropFragment
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/**
 * The program's own crop slider label under this name (not Material's): the rotate slider (16003)
 * reads in whole degrees ("12°"), the vertical and horizontal sliders as whole numbers.
 */
class CropProgressFormatter(private val fragment: BottomCropFragment) : BubbleSeekBar.ProgressFormatter {
    override fun formatProgress(progress: Float): String =
        if (fragment.cropState.currentType == 16003) IntensityMenuItem.formatDegrees(progress) else progress.toInt().toString()
}
