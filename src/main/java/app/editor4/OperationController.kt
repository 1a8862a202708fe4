/*
 * Exposes the shared history manager instance, fetched once when the controller is constructed.
 */
package app.editor4

import app.history.RalriZaHistoricalManager

class OperationController : BaseEditController() {

    val manager = RalriZaHistoricalManager.instanceProvider.getInstance()
}
