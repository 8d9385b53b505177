package scene

/**
 * What a screen (search, missions, redeem purchase) is showing.
 */
sealed class SceneState {
    /** Nothing asked for yet. */
    data object Initial : SceneState()

    /** Waiting for data. */
    data object Loading : SceneState()

    /** Data has arrived. */
    data object Ready : SceneState()

    /** The content is on screen. */
    data object Content : SceneState()

    /** Nothing of the scene is shown. */
    data object Hidden : SceneState()

    /** Search: no query, the channel and recommendation rows show. */
    data object Idle : SceneState()

    /** Search: the query found dramas. */
    data object Results : SceneState()

    /** Search: the query found nothing. */
    data object Empty : SceneState()
}
