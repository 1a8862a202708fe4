/*
 * Groups the four optional area masks and lets callers look one up by region name; any unknown
 * name returns null.
 */
package app.selective

class AreaMaskResult(val subject: AreaMaskSource?, val backdrop: AreaMaskSource?, val skin: AreaMaskSource?, val clothes: AreaMaskSource?){
    val regionTypes = buildList<String>(10) {
        subject?.let { add("Subject") }
        // Backdrop is listed even when backdrop is null, unlike the other three.
        add("Backdrop")
        skin?.let { add("Skin") }
        clothes?.let { add("Clothes") }
    }

    fun getMask(regionType: String): AreaMaskSource? = when (regionType) {
        "Subject" -> subject
        "Backdrop" -> backdrop
        "Skin" -> skin
        "Clothes" -> clothes
        else -> null
    }
}
