package app.ui.edit

/**
 * Retries a deep-link sub-page selection once the child page of tabToken may exist; kind is the
 * caller's variant (0 from matchesPrimary). Skipped once detached.
 */
class SelectTabPageRunnable(
    private val owner: MakeupFragment,
    private val tabToken: Int,
    private val subToken: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (!owner.isAdded) return
        owner.selectTabPage(tabToken, subToken)
    }
}
