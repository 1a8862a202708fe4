package app.history

/** Whether a graphics step is waiting to be recorded (the body page then records it instead of applying its config). */
class StepConfig private constructor() {
    var activeStep = false

    /** The body page's history holds a step (a page put its result there). */
    fun hasActiveStep(): Boolean = activeStep || BodyHistoricalManager.instanceProvider.getInstance().getFirstGraphicsStep() != null

    companion object {
        private val instance = StepConfig()

        fun getInstance(): StepConfig = instance
    }
}
