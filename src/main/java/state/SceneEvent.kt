package state

/**
 * One-shot events of the channel screen. The view model sets an event and at once resets the stream
 * to Idle, so an observer that attaches later sees only Idle.
 */
sealed class SceneEvent {
    object Idle : SceneEvent()
    object ScrollToTop : SceneEvent()
    /** The channel's content rating is above what the user may watch. */
    object GradeMask : SceneEvent()
    data class Error(val message: String) : SceneEvent()
}
