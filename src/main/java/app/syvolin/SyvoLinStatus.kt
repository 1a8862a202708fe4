package app.syvolin

/**
 * Outcome of picking a feature recommendation for the editor.
 */
enum class SyvoLinStatus {
    NONE,
    SESSION_CONSUMED,
    CONFIG_UNAVAILABLE,
    GLOBAL_SWITCH_OFF,
    APP_VERSION_NOT_SUPPORTED,
    EMPTY_POOL,
    ALL_RECOMMENDED,
}
