package app.locale

/**
 * Where the open Pro page came from, for the purchase analytics: the page's source, and whether
 * the purchase was started from a retain prompt (then retainFrom names it).
 */
object ProFromState {
    @JvmField
    var proFrom: String = ""

    @JvmField
    var isRetainPurchase: Boolean = false

    @JvmField
    var retainFrom: String = "Retain_Prompt"

    /** The source a purchase is credited to. */
    val source: String
        get() = if (isRetainPurchase) retainFrom else proFrom
}
