package introinfo

/**
 * What the FAST intro's preview plays: an episode of a scheduled program or a live stream's URL.
 * isPlayable tells whether the preview plays at all; isRestricted shows the content-rating mask.
 */
sealed class PreviewParameter {
    abstract val isPlayable: Boolean
    open val isRestricted: Boolean
        get() = false
}

/**
 * The program airing now, from position milliseconds into the episode. Only free content plays;
 * the default (nothing resolved yet) and one marked not available do not.
 */
data class ProgramPreviewParameter(
    val dramaId: String = "",
    val episodeId: Int = 0,
    val areaId: Int = 0,
    val position: Long = 0L,
    val isFreeContent: Boolean = false,
    override val isRestricted: Boolean = false,
    val isAvailable: Boolean = true,
) : PreviewParameter() {
    override val isPlayable: Boolean
        get() = isAvailable && dramaId.isNotEmpty() && isFreeContent
}

/**
 * A live program's stream; it plays when shouldPlay is set and there is a URL.
 */
data class LivePreviewParameter(
    val playbackUrl: String,
    val shouldPlay: Boolean,
    val isLive: Boolean,
) : PreviewParameter() {
    override val isPlayable: Boolean
        get() = shouldPlay && playbackUrl.isNotEmpty()
}
