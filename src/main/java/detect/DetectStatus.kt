package detect

/** Where a detection shown by DetectUIState stands. */
enum class DetectStatus {
    None,
    Loading,
    Success,
    Normal,
    Failed,
}
