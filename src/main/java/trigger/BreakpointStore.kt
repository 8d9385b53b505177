package trigger

import player.PlaybackPosition

/**
 * A rule over a set of breakpoints (positions in milliseconds, such as the ad breaks of an
 * episode): it fires once the position reaches a breakpoint not used yet, with that breakpoint,
 * and marks it used. A seek past several unused breakpoints fires once, for the last of them.
 */
class BreakpointStore(
    name: String,
    val breakpoints: MutableSet<Long>
) : NamedTrigger<Long>(name) {

    val usedBreakpoints: MutableSet<Long> = mutableSetOf()

    var live: Boolean = false
        private set

    fun setLive(live: Boolean) {
        this.live = live
    }

    fun addBreakpoints(points: Collection<Long>) {
        breakpoints.addAll(points)
    }

    fun addUsedBreakpoints(points: Collection<Long>) {
        usedBreakpoints.addAll(points)
    }

    fun clearBreakpoints() {
        breakpoints.clear()
    }

    fun clearUsedBreakpoints() {
        usedBreakpoints.clear()
    }

    fun reset() {
        breakpoints.clear()
        usedBreakpoints.clear()
        live = false
    }

    override fun evaluate(factor: PlaybackPosition): Long? {
        val reached = breakpoints.filter { it <= factor.position && it !in usedBreakpoints }
        if (reached.isEmpty()) return null
        usedBreakpoints.addAll(reached)
        return reached.max()
    }
}
