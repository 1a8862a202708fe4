package app.ui

/**
 * Attaches the home button's navigation listener when run, so this can be posted.
 */
class HomeClickRunnable(private val owner: ImageSaveFragment) : Runnable {
    override fun run() {
        owner.binding.ivHome.setOnClickListener(NavigateMainClickListener(owner))
    }
}
