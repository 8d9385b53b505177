/*
 * Forwards each list it receives, unchanged, to the controller's
 * storeEventsForSessionInBackgroundQueue.
 */
package app.render

class StoreEventsReference(
    private val controller: com.amplitude.android.sessionreplay.a_2,
) : Function1<List<Any?>, Unit> {
    override fun invoke(p1: List<Any?>) {
        controller.storeEventsForSessionInBackgroundQueue(p1)
    }
}
