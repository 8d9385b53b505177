package app.tv.playerui

import kotlin.math.abs

/**
 * A [SkipCalculator] that returns a fixed offset in milliseconds, positive when moving forward
 * and negative otherwise.
 */
class SkipDelta(diffMillis: Long) : SkipCalculator {
    private val magnitudeMillis: Long

    init {
        // Zero would make every skip do nothing, so it is rejected; the sign is dropped here and
        // applied from the direction.
        if (0L == diffMillis) {
            throw IllegalArgumentException("Diff milliseconds cannot be 0.")
        }
        magnitudeMillis = abs(diffMillis)
    }

    override fun calculate(forward: Boolean, params: SkipCalculator.SkipParams?): Long {
        return if (forward) magnitudeMillis else -1 * magnitudeMillis
    }
}
