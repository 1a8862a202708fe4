package sollelia

/** What a touch on a crop or scope overlay is doing: nothing, moving the main area, or working a scope handle. */
enum class TouchEffectState {
    None,
    Main,
    ScopeScale,
    ScopeSingle,
    ScopeRotate,
    ScopeMove
}
