package trigger

/**
 * What an action learns about the trigger that fired: the trigger itself and its rule.
 */
class TriggerContext<F, R, out T : Trigger<F, R>, out Rule : TriggerRule<F, R>>(
    val owner: T,
    private val rule: Rule
) {
    /**
     * The rule that fired (for example a ViewTimeTrigger).
     */
    fun getTrigger(): Rule = rule
}
