/*
 * Plain holder pairing a nullable text label with an integer value, defaulting to null and 0.
 */
package app.hsl.model

class HslLabel {
    var label: String? = null
    var value: Int = 0
}
