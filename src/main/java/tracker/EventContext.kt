package tracker

import android.os.Bundle

/**
 * What an [EventFactory] builds its output from: one payload of an event, the event's bundle and
 * the content being watched when it was posted.
 */
class EventContext<T>(
    private val event: T,
    private val bundle: Bundle?,
    private val content: Content
) {

    fun getEvent(): T = event

    /** May be null when the event carries no bundle. */
    fun getBundle(): Bundle? = bundle

    fun getContent(): Content = content

    /** The content the event is about; each value is null when it is not known. */
    class Content(private val vodTitle: String?, private val episodeInfo: String?) {

        fun getVodTitle(): String? = vodTitle

        fun getEpisodeInfo(): String? = episodeInfo
    }
}
