package app.ui.edit

/** Posted once a slider adjust has finished: the tools list comes back from its operating fade. */
class BodyAdjustCompletion(private val fragment: BodyManualAdjustFragment) : Runnable {
    override fun run() {
        fragment.updateOperatingUi(false)
    }
}
