/*
 * Sealed set of purchase UI states; only Error and PurchaseSuccessful carry text, the rest are
 * singleton objects.
 */
package purchase

sealed class PurchaseState {
    data object Idle : PurchaseState()

    data object Purchased : PurchaseState()

    data object PurchaseFailed : PurchaseState()

    data object NoSuchPackage : PurchaseState()

    data object LoadingData : PurchaseState()

    data class Error(val title: String) : PurchaseState()

    data class PurchaseSuccessful(val title: String, val message: String) : PurchaseState()
}
