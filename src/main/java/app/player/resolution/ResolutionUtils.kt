package app.player.resolution

/**
 * Names a video resolution by its short side, as in "720p": 1280x720 gives 720, and a portrait
 * 720x1280 gives 720 too.
 */
object ResolutionUtils {
    fun toLabel(width: Int, height: Int): Int = minOf(width, height)

    /**
     * The label shown to the viewer, such as "1080p".
     */
    fun getLabel(width: Int, height: Int): String = "${toLabel(width, height)}p"
}
