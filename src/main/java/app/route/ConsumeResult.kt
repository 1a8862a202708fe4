package app.route

/** Outcome of a page consuming a pending function route; the first two need no follow-up. */
enum class ConsumeResult {
    CONSUMED,
    NO_PENDING,
    EXPIRED,
    NOT_SUPPORTED,
    CONSUMER_FAILED
}
