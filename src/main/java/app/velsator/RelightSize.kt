/*
 * Mutable width and height pair of floats, both starting at zero.
 */
package app.velsator

class RelightSize {

    var width: Float = 0f
    var height: Float = 0f
}
