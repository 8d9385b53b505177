/*
 * Serializable channel record like Fast but without an id or ad data; only the schedule type and
 * the two schedules are publicly readable.
 */
package app.home.model

import java.io.Serializable

data class FastInfo(
    private val title: String,
    val scheduleType: String,
    private val landscapePosterUrl: String,
    private val portraitPosterUrl: String,
    private val createdAt: Long,
    val currentSchedule: FastSchedule?,
    val nextSchedule: FastSchedule?,
) : Serializable
