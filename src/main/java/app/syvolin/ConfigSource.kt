package app.syvolin

/**
 * Where the feature recommendation config came from.
 */
enum class ConfigSource {
    NONE,
    REMOTE,
}
