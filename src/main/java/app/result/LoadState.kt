package app.result

/** Where a load stands; SUCCESS and COMPLETE both carry a usable result. */
enum class LoadState {
    START,
    SUCCESS,
    ERROR,
    TIMEOUT,
    COMPLETE,
}
