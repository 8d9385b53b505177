package db

/**
 * One-shot events of the binding screen: Idle until the account is bound, Error with the server's
 * error code when binding failed, Other when the device is offline.
 */
sealed class SceneEvent {
    object Idle : SceneEvent()
    object Bound : SceneEvent()
    data class Error(val code: Int) : SceneEvent()
    object Other : SceneEvent()
}
