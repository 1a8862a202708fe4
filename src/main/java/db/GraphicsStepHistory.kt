package db

import app.data2.ItemState

/** Undo/redo history of graphics steps (scene states). */
class GraphicsStepHistory : StepHistory<ItemState>() {
    /** The scene state at the current step. */
    fun getItemState(): ItemState? = getStep(0)
}
