package app.removal

/** The cloud remove a reward unlocks: the auto remove or the advanced remove. */
enum class CloudConfig {
    AUTO,
    ADVANCED
}
