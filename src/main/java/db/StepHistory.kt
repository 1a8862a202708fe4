package db

/**
 * An undo/redo list of steps with a cursor on the current one (-1 when empty). Adding a step drops
 * every step after the cursor. Callers reach the same operations under several names.
 */
abstract class StepHistory<T> {
    val steps = ArrayList<T?>()

    /** Cursor on the current step. */
    var index: Int = -1

    val opDataStepList: ArrayList<T?> get() = steps
    val currentIndex: Int get() = index
    val cursor: Int get() = index

    /** Appends a step after the current one, which becomes the new current step. */
    fun addStep(step: T?) {
        while (steps.size > index + 1) steps.removeAt(steps.size - 1)
        steps.add(step)
        index = steps.size - 1
    }

    fun push(step: T?) = addStep(step)
    fun add(step: T?) = addStep(step)

    /** The step at offset from the current one (0 current, -1 previous), or null. */
    fun getStep(offset: Int): T? = steps.getOrNull(index + offset)

    fun stepAt(offset: Int): T? = getStep(offset)
    fun itemAt(offset: Int): T? = getStep(offset)
    fun get(offset: Int): T? = getStep(offset)
    fun getNowOperationStep(offset: Int): T? = getStep(offset)
    fun top(): T? = getStep(0)
    fun getPreviousStep(): T? = getStep(-1)
    fun getBaseStep(): T? = steps.getOrNull(0)

    /** Moves forward one step (capped at the last) and returns the new current step. */
    fun redo(): T? {
        index = minOf(steps.size - 1, index + 1)
        return getStep(0)
    }

    fun currentStep(): T? = redo()
    fun getStepBack(): T? = redo()

    /**
     * Moves back one step (down to -1) and returns the new current step. emptied tells that neither
     * the current nor the previous step exists; the move is the same.
     */
    fun undo(emptied: Boolean): T? {
        index = maxOf(-1, index - 1)
        return getStep(0)
    }

    fun stepAfter(emptied: Boolean): T? = undo(emptied)
    fun getStepForRedo(emptied: Boolean): T? = undo(emptied)

    fun canUndo(): Boolean = index > 0
    fun hasUndo(): Boolean = canUndo()
    fun canRedo(): Boolean = index < steps.size - 1
    fun hasRedo(): Boolean = canRedo()

    /** Puts step in place of the current one (appends it when the list is empty). */
    fun replaceCurrent(step: T?) {
        if (index in steps.indices) steps[index] = step else addStep(step)
    }

    fun clear() {
        steps.clear()
        index = -1
    }

    fun release() = clear()
}
