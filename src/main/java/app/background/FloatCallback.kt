package app.background

/**
 * Functional interface for notifying value changes via float callback
 */
fun interface FloatCallback {

    /**
     * Called when the value changes
     * @param newValue The new float value
     */
    fun onValueChanged(newValue: Float)
}
