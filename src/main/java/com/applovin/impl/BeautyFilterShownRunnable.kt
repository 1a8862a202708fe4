package com.applovin.impl

import app.ui.edit.BeautyFilterFragment

/**
 * The program's runnable group under this name. Kind 2 (the only one used): posted 550 ms after
 * the beauty filter's face mesh was first shown; marks the filter as shown, so later calls only
 * post index changes.
 */
class BeautyFilterShownRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as BeautyFilterFragment
        fragment.isFilterShown = true
    }
}
