package com.google.firebase.storage

import android.graphics.Canvas
import app.model2.Drawer
import sollelia.MaskCompareView

/** The scene drawer of a compare view: draws its divider and handle (MaskCompareView.drawCompare). */
class CompareViewDrawer(private val view: MaskCompareView) : Drawer {
    override fun draw(canvas: Canvas) {
        view.drawCompare(canvas)
    }
}
