package app.main

import app.purchase.ui.HelpFragment
import app.ui.edit.ListLoader

/** Posted to the help list once its rows are in ([kind] 1): brings the loaded guide's row into view. */
class HelpListPost(val kind: Int, val fragment: HelpFragment, val result: ListLoader.Loaded<*>) : Runnable {
    override fun run() {
        fragment.binding.helpList.smoothScrollToPosition(result.position)
    }
}
