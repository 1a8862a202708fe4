package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context

class MeasurementManagerFactory(val context: Context) : (Context) -> MeasurementManagerBase {
    override fun invoke(it: Context): MeasurementManagerBase {
        // The argument is ignored; the manager is created for the captured context.
        val manager = MeasurementManager.get(context)
        // Each call builds a new wrapper around the manager for the captured context.
        return MeasurementManagerImpl(manager)
    }
}
