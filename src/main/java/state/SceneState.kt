package state

/**
 * What a list screen (favourites, watch records) shows. Loading and Refreshing both mean a load is
 * running: Loading while the list is still empty, Refreshing while old items are shown. Content and
 * Empty follow a finished load; LoggedOut asks the user to sign in.
 */
sealed class SceneState {
    object Loading : SceneState()
    object Refreshing : SceneState()
    object Content : SceneState()
    object Empty : SceneState()
    object LoggedOut : SceneState()
}
