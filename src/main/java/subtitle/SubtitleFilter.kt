package subtitle

/**
 * Decides by its id whether a text format of the stream is offered as a subtitle; a format with
 * no id is not.
 */
object SubtitleFilter {
    fun accepts(id: String?): Boolean = id != null
}
