package app.episode.state

/**
 * Message event.
 *
 * 顯示訊息相關.
 *
 */
sealed class EpisodeMessage {

    /**
     * Show a message.
     *
     * 顯示一則訊息.
     */
    class ShowMessage(val message: String) : EpisodeMessage()

    /**
     * Dismiss a message.
     *
     * 取消顯示訊息.
     */
    object Dismiss : EpisodeMessage()

    /**
     * Retry.
     *
     * 重試.
     */
    object Retry : EpisodeMessage()
}
