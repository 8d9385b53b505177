/*
 * Contract for computing a seek offset in one direction, with optional parameters.
 */
package app.tv.playerui

interface SkipCalculator {
    fun calculate(forward: Boolean, params: SkipParams? = null): Long

    interface SkipParams
}
