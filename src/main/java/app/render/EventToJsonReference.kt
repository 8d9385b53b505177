/*
 * Function object that hands each RREvent to the wrapped receiver's eventToJson and returns that
 * string.
 */
package app.render

import com.amplitude.android.sessionreplay.a_2

internal class EventToJsonReference(
    private val receiver: a_2,
) : (RREvent) -> String {
    override fun invoke(event: RREvent): String = receiver.eventToJson(event)
}
