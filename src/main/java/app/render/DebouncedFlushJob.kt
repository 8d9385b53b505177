/*
 * Queues one flush event ten seconds after being run, but only while recording is on and no flush
 * is already waiting. The owner's pending flag stops duplicate runs.
 */
package app.render

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Waits before requesting a flush, unless one is already pending. */
class DebouncedFlushJob(private val owner: SessionReplayController) {
    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive) return
        if (!owner.isRecording || owner.isFlushPending) return
        owner.isFlushPending = true
        try {
            delay(10000L)
            owner.eventQueue.enqueue(ReplayEvent(ReplayEventType.FLUSH, null))
        } finally {
            // This is cleared in finally, so a cancelled delay still lets a later run schedule a
            // flush.
            owner.isFlushPending = false
        }
    }
}
