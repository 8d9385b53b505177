package provider

/**
 * The A/B test groups this install is in: all of them by experiment, and which group applies to
 * requests whose URL matches a pattern.
 */
interface AbGroupProvider {

    fun getAbGroups(): Map<String, String>

    /** Pairs of URL pattern (a regular expression) and experiment key, in matching order. */
    fun urlPatternGroups(): List<Pair<String, String>>

    /** The group for an experiment key, or "" when this install is in none. */
    fun resolveAbGroup(experimentKey: String): String
}
