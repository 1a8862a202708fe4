/*
 * Adds nothing to MeasurementManagerBase; MeasurementManagerFactory returns one wrapping
 * MeasurementManager.get.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint

@SuppressLint("NewApi", "ClassVerificationFailure")
class MeasurementManagerImpl(
    service: MeasurementManager
) : MeasurementManagerBase(service)
