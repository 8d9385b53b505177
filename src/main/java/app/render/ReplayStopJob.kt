/*
 * Flushes the owner's storage, then turns recording off while holding the replay state's lock.
 */
package app.render

class ReplayStopJob(private val owner: com.amplitude.android.sessionreplay.a_2) {
    fun run() {
        owner.storage.flush()
        synchronized(owner.replayState) {
            owner.replayState.isRecording = false
        }
    }
}
