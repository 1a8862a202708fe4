package app.core

/** Where an adjust load stands (AdjustViewModel): still processing, or done. */
enum class LoadStatus {
    Processing,
    Success,
}
