/*
 * Edit step of the caller's chosen type carrying an optional FloatArray of points.
 */
package app.data2

class PointArrayStep(type: Int) : EditStep(type) {
    var points: FloatArray? = null
}
