package scene

/**
 * One-shot events of the drama landing: Finish closes it; Idle follows at once so the event is not
 * replayed.
 */
sealed class AdStateEvent {
    object Idle : AdStateEvent()
    object Finish : AdStateEvent()
}
