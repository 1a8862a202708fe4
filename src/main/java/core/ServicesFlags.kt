package core

/**
 * Whether Firebase services came up; null until an initialisation succeeds.
 */
object ServicesFlags {
    @JvmField
    var available: Boolean? = null
}
