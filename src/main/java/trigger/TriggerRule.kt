package trigger

/**
 * Decides from one factor (such as a playback position) whether a trigger fires; a non-null
 * result fires it and is handed to the trigger's action.
 */
interface TriggerRule<F, R> {
    fun evaluate(factor: F): R?

    /**
     * The range the rule holds back until its trigger stops; (0, 0) when it keeps none.
     */
    fun consumeRange(): Pair<Long, Long> = Pair(0L, 0L)
}
