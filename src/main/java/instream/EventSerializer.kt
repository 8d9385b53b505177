package instream

import com.google.gson.Gson
import com.welsavo.tracker.EventMapper
import envelope.Envelope

/**
 * One envelope as one JSON object; null fields are left out.
 */
class EventSerializer : EventMapper<Envelope<*>, String> {

    private val gson = Gson()

    override fun serialize(event: Envelope<*>): String = gson.toJson(event)
}
