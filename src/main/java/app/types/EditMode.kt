package app.types

/**
 * Which AI edit a request opens. AiEditCatalog.parseFeature reads the uppercased feature name
 * ("enhance", "cutout", ...) with valueOf; navigation requests carry the name through a Parcel.
 */
enum class EditMode {
    NORMAL,
    ENHANCE,
    CUTOUT,
    CARTOON,
    EXPAND,
    AI_ENHANCE,
    AI_EXPAND,
    AI_REMOVE;

    /** The feature name a request carries ("enhance", "cutout", ...); parseFeature reads it back. */
    val source: String
        get() = name.lowercase(java.util.Locale.ROOT)
}
