/*
 * Holds two string lists, points and labels, each starting out empty.
 */
package app.model

import android.graphics.PointF

class LandmarkLists () {
    val points = ArrayList<String>()
    val labels = ArrayList<String>()
}
