package app.login.state

/**
 * One-shot events of the login screen: Idle until the device is bound, then Finish closes it.
 */
sealed class SceneEvent {
    object Idle : SceneEvent()
    object Finish : SceneEvent()
}
