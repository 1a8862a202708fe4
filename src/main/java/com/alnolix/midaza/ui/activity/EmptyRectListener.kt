/*
 * Region listener whose callback ignores every region change and size.
 */
package com.alnolix.midaza.ui.activity

import android.graphics.RectF
import app.geom.IntSize
import layout.CropRegionTracker

class EmptyRectListener : CropRegionTracker.RegionListener {
    override fun onRegionChanged(rectF: RectF, intSize: IntSize) {
    }
}
