/*
 * Wraps one scheduled channel entry as a WatchItem whose drama id and poster come from adInfo when
 * it supplies them, else from the current schedule's live program.
 */
package app.home.model

import app.drama.display.WatchItem
import java.io.Serializable

data class Fast(
    private val id: Int,
    val title: String,
    val scheduleType: String,
    val landscapePosterUrl: String,
    val portraitPosterUrl: String,
    private val createdAt: Long,
    val currentSchedule: FastSchedule?,
    val nextSchedule: FastSchedule?,
) : WatchItem, Serializable {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy, and is
     * assigned after construction.
     */
    var adInfo: FastProgram? = null

    val numericId: Int
        get() = id

    override fun getId(): String {
        return id.toString()
    }

    override val dramaId: String
        get() = adInfo?.dramaId ?: currentSchedule?.liveProgram?.id.toString()

    override val posterUrl: String
        get() = adInfo?.landscapePosterUrl ?: currentSchedule?.liveProgram?.landscapePosterUrl.toString()
}
