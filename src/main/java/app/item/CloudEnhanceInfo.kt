package app.item

/** A cloud enhance of an image: its process type ("gfpgan", "gfpgan-ultra"), the uploaded input and the result file. */
class CloudEnhanceInfo(
    val type: String?,
    val inputPath: String?,
    val resultPath: String?,
)
