/*
 * Reports a result as a position, an optional HslItem and an edit flag.
 */
package ui.listener

import app.hsl.model.HslItem

interface ResultCallback {
    fun onResult(pos: Int, item: HslItem?, isEdit: Boolean)
}
