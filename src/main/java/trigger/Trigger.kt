package trigger

/**
 * Something fed with factors: it evaluates its rule and runs its action while enabled.
 */
interface Trigger<F, R> {
    var isEnabled: Boolean

    fun onFactor(factor: F)

    /**
     * Ends the current run: the rule hands back what it held.
     */
    fun stop()
}
