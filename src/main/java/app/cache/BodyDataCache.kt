package app.cache

import app.facedata.ModelBinding

/** The body page's current detection result (face info and body poses); cleared when the page closes. */
object BodyDataCache {
    @JvmField
    var current: ModelBinding? = null
}
