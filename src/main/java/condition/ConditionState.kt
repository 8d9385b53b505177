/*
 * Closed set of states for loading conditions; only ErrorState carries data, an ErrorInfo.
 */
package condition

import error.ErrorInfo

sealed class ConditionState {
    object LoadingState : ConditionState()
    object IdleState : ConditionState()
    class ErrorState(val errorInfo: ErrorInfo) : ConditionState()
    object EmptyState : ConditionState()
    object RetryState : ConditionState()
}
