package app.state

/**
 * Why an effect/filter list position is selected: Normal (restored or picked; the tab row scrolls
 * to its tab) or Download (its resource finished downloading; the items are redrawn).
 */
enum class DateFlowEvent {
    Normal,
    Download
}
