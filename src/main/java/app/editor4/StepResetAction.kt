package app.editor4

/** Clears the step a capture belongs to. */
class StepResetAction : (StepManager) -> Unit {
    override fun invoke(manager: StepManager) {
        manager.pointStep = null
    }
}
