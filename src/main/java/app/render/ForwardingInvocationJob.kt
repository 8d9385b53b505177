package app.render

import kotlinx.coroutines.CoroutineScope

/** Runs the wrapped suspending action with the given scope. */
class ForwardingInvocationJob(
    private val action: suspend (CoroutineScope) -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        // The action runs in the caller's coroutine; no new coroutine is started.
        action(scope)
    }
}
