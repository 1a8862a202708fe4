/*
 * Clears the purchase manager's consumed flag, then starts its billing client's connection,
 * passing the manager as the listener.
 */
package app.viewmodel3

internal class RetrievePurchasesStateCoroutine(val outerViewModel: EyelashesPostLayoutTask) {
    fun run() {
        outerViewModel.purchaseManager.consumed = false
        outerViewModel.purchaseManager.billingClient.startConnection(outerViewModel.purchaseManager)
    }
}
