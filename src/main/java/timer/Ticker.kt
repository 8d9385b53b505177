package timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Calls [onTick] in [scope] every [intervalMillis] with the whole seconds elapsed since the start,
 * until the returned job is cancelled or the scope ends.
 */
fun startTicker(onTick: (Int) -> Unit, scope: CoroutineScope, intervalMillis: Long): Job {
    return scope.launch {
        var elapsedMillis = 0L
        while (isActive) {
            delay(intervalMillis)
            elapsedMillis += intervalMillis
            onTick((elapsedMillis / 1000).toInt())
        }
    }
}
