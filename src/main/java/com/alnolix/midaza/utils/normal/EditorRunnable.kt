package com.alnolix.midaza.utils.normal

import android.view.View
import app.belleria.BelleRiaTransaction

/**
 * Mode 0 expects a View; any other mode expects an BelleRiaTransaction.
 */
internal class EditorRunnable(private val action: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (action as View).visibility = View.GONE
            else -> {
                (action as BelleRiaTransaction).editActivity.getEditOperationMenu().setEnabled(true)
            }
        }
    }
}
