package app.ui.edit

/** One delayed retry of HairFragment's route item selection (the next attempt). */
class CheckHairPageTask(private val fragment: HairFragment, private val attempt: Int) : Runnable {
    override fun run() {
        fragment.retryScrollToTarget(attempt + 1)
    }
}
