package tracker

import android.os.Bundle

/**
 * An event handed to a poster. For each type in [eventTypes] the poster takes the payload of type
 * [T] from [getEvent] and turns it, with [toBundle], into what that type's sender sends. [prepare]
 * runs once before, with the poster's environment, so the payload can be built from it.
 */
abstract class TrackerEvent<T> {

    private var envMap: Map<Int, EnvValue> = emptyMap()

    /** The log the event goes to. */
    open fun getName(): String = javaClass.simpleName

    /** The event's own name within its log. */
    abstract fun eventName(): String

    abstract fun eventTypes(): IntArray

    /** Extra values that go beside the payload; null when there are none. */
    open fun toBundle(): Bundle? = null

    abstract fun prepare(envMap: Map<Int, EnvValue>)

    abstract fun getEvent(i: Int): T

    /** The screen the event was posted from, or null when no screen name was set. */
    fun screenId(): String? = envMap[EnvValue.SCREEN_ID]?.value

    /** Called by the poster: keeps the environment for [screenId] and then calls [prepare]. */
    fun prepareWith(envMap: Map<Int, EnvValue>) {
        this.envMap = envMap
        prepare(envMap)
    }
}
