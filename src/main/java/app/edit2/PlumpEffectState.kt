package app.edit2

/** The plump effect's shared state holder (SharedInstance), created on first use before the plump values are read. */
object PlumpEffectState {
    fun getInstance(): SharedInstance {
        SharedInstance.initialize()
        return SharedInstance.instance!!
    }
}
