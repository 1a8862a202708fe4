package com.applovin.adview

import android.view.View
import app.ui.edit.BaseEditFragment4
import app.ui.edit.StickerEditFragment

/**
 * Posted on a page's layout once it is laid out, by kind: 2 (StickerEditFragment, on its edit
 * layout) opens the edit panel and marks the page ready for back. Other kinds do nothing.
 */
class LayoutReadyRunnable(private val kind: Int, private val view: View, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val fragment = target as StickerEditFragment
                if (!fragment.isAdded) return
                fragment.setPanelVisible(true)
                fragment.showPanel()
                BaseEditFragment4.postVisibility(fragment, view, true)
                fragment.rightCallback?.invoke()
                fragment.isViewReady = true
            }
            else -> {}
        }
    }
}
