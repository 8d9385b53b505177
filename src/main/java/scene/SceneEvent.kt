package scene

import error.ErrorInfo

/**
 * One-off events of the redeem screens.
 */
open class SceneEvent {
    data object None : SceneEvent()

    data object Loading : SceneEvent()

    /** The profile shows a subscription. */
    data object Bought : SceneEvent()

    /** The profile shows none. */
    data object NotBought : SceneEvent()

    data object Dismiss : SceneEvent()

    data object Close : SceneEvent()

    data object Success : SceneEvent()

    data class RedeemSuccess(val code: String) : SceneEvent()

    data class Error(val action: ErrorInfo) : SceneEvent()

    data class ProfileError(val action: ErrorInfo) : SceneEvent()
}
