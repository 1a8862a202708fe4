/*
 * Contract for callbacks that are told of region layer updates and asked to process session, event
 * and layer.
 */
package app.callback2

import app.measure.MeasurementEvent
import app.region.RegionLayer
import app.session.ImageEditSession

interface ActionCallback {
    fun onLayerUpdated(layer: RegionLayer?)

    fun process(session: ImageEditSession?, event: MeasurementEvent?, layer: RegionLayer?)
}
