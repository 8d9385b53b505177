/*
 * Models an ad break as one of a fixed set of kinds, each with a position and a display name;
 * NoBreak uses position -1.
 */
package ad.preroll

sealed class AdBreak(val position: Int, val name: String) {

    object NoBreak : AdBreak(-1, "None")

    class PreRollBreak(position: Int) : AdBreak(position, "pre-roll")

    class MidRollBreak(position: Int) : AdBreak(position, "mid-roll")

    override fun toString(): String {
        return "[position: $position, name: $name]"
    }
}
