package app.history

/** Whether a graphics step is waiting to be recorded (the body page then records it instead of applying its config). */
class StepConfig private constructor() {
    var activeStep = false

    fun hasActiveStep(): Boolean = activeStep

    companion object {
        private val instance = StepConfig()

        fun getInstance(): StepConfig = instance
    }
}
