package preroll

import breakpoint.BreakpointTime

/**
 * Builds the parts of the fallback breakpoint the ad presenter uses when the breakpoint fetch fails.
 */
object PreRollUtils {

    /**
     * One breakpoint at [offsetMillis] into the video; the API's breakpoint times are in seconds.
     */
    fun breakpointTime(offsetMillis: Long): List<BreakpointTime> = listOf(BreakpointTime(offsetMillis / 1000))

    /**
     * The current time in milliseconds, the stamp of the fallback breakpoint.
     */
    fun currentTime(): List<String> = listOf(System.currentTimeMillis().toString())
}
