package filter

/** Filter applied over the makeup canvas; NONE clears it. */
enum class FilterType {
    NONE
}
