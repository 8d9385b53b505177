/*
 * A closed set of singleton item states, each carrying a label that toString wraps in brackets, so
 * IdleState prints as [Idle].
 */
package ad.preroll

sealed class ItemState(private val label: String) {

    object IdleState : ItemState("Idle")

    object PriorityStartState : ItemState("PriorityStart")

    object FilledState : ItemState("Filled")

    object PriorityFinishState : ItemState("PriorityFinish")

    object SuccessState : ItemState("Success")

    object ErrorState : ItemState("Error")

    override fun toString(): String {
        return "[$label]"
    }
}
