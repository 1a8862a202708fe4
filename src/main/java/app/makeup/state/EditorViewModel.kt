package app.makeup.state

/**
 * Adds no state to BaseViewModel; the init block is its only work.
 */
open class EditorViewModel : BaseViewModel() {

    init {
        // Created without being kept
        SingleLiveEvent<Any>()
    }
}
