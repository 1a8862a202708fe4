/*
 * Mutable pair of float values named x and y.
 */
package app.facedata

class FloatPair(
    var x: Float,
    var y : Float
)
