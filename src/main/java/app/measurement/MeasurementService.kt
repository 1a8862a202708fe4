/*
 * Declares what a measurement backend offers: an availability check, registering events, sources,
 * triggers and web sources, deleting registrations and reading the API status, several as suspend
 * functions. Subclasses fix a kind number at construction.
 */
package app.measurement

import android.net.Uri
import android.view.InputEvent
import app.measurementapi.IMeasurementApi
import app.payment.PaymentDetails
import app.registration.RegistrationRequest
import app.sources.SourceRequest

abstract class MeasurementService(@JvmField val kind: Int) {

    /**
     * Kind 1 must only be used by PaymentDetails.Entry, because its value is printed after an
     * unchecked cast; other kinds print the default form.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> (this as PaymentDetails.Entry).value.toString()
            else -> super.toString()
        }
    }

    abstract fun isAvailable(): Boolean

    abstract suspend fun registerEvent(uri: Uri, inputEvent: InputEvent): Any?

    abstract fun registerSource(source: SourceRequest, value: Any?): IMeasurementApi

    abstract fun registerTrigger(request: String, source: SourceRequest): IMeasurementApi
    abstract fun register(request: RegistrationRequest)
    abstract suspend fun getMeasurementApiStatus(): Any?

    abstract suspend fun deleteRegistrations(request: DeletionRequest): Any?

    abstract fun registerSources(source: SourceRequest, list: List<*>): IMeasurementApi

    abstract suspend fun registerWebSources(uri: Uri): Any?
}
