package com.applovin.impl

import app.ui.edit.RefineFragment

/**
 * The program's task group under this name. Kind 1: the refine page's entry step has run (550 ms
 * after it opened): the loading view goes and touches reach the preview and the
 * part list again.
 */
class RefineReadyRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val fragment = target as RefineFragment
                if (!fragment.isAdded) return
                fragment.setLoading(false)
                fragment.setTouchLocked(false)
                fragment.refineAdapter.clickable = true
            }
        }
    }
}
