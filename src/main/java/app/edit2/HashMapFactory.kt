/*
 * Supplies a new empty HashMap for any Int key and ignores the key.
 */
package app.edit2

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D

object HashMapFactory : Function1<Int, HashMap<Int, PointF3D?>> {
    override operator fun invoke(key: Int): HashMap<Int, PointF3D?> = HashMap()
}
