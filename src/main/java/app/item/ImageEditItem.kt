package app.item

/** An image item of the edit session; [enhanceInfo] is the cloud enhance last applied to it (a CloudEnhanceInfo), if any. */
open class ImageEditItem {
    var enhanceInfo: Any? = null
}
