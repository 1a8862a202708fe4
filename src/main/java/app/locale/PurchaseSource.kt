package app.locale

/** Where a purchase on the free-trial Pro page was started. */
enum class PurchaseSource {
    /** The trial button: the yearly plan with its free trial. */
    FREE_TRIAL
}
