/*
 * Adds no members; the platform MeasurementManager is handed unchanged to MeasurementManagerBase.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint

@SuppressLint("NewApi", "ClassVerificationFailure")
class MeasurementManagerFallbackImpl(
    service: MeasurementManager
) : MeasurementManagerBase(service)
