package scene

import error.ErrorInfo

/**
 * The events the redeem purchase screen acts on.
 */
sealed class PurchaseSceneEvent : SceneEvent() {
    data object Close : PurchaseSceneEvent()

    data object VipRequired : PurchaseSceneEvent()

    data object RedeemSuccess : PurchaseSceneEvent()

    data class Error(val action: ErrorInfo) : PurchaseSceneEvent()
}
