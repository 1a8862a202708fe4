package tasks

import app.ui.edit.TabEditFragment

/** Delayed steps of the selective page; [kind] 1: the preview animation ended, so the preview counts as open. */
class FragmentRunnable(private val fragment: TabEditFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> fragment.isPreviewOpened = true
        }
    }
}
