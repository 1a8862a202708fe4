package app.feature

/** Where an unlock is asked from; SET: a makeup set (eye shadow, ...). */
enum class UnlockSource {
    SET
}
