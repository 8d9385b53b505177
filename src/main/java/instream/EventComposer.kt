package instream

import android.content.Context
import com.welsavo.tracker.TrackerEvent
import envelope.Envelope
import envelope.EnvelopeCreator

/**
 * Turns a posted tracker event into the envelope the in-stream endpoint takes.
 */
class EventComposer(
    private val context: Context,
    private val envelopeCreator: EnvelopeCreator
) {
    fun compose(event: TrackerEvent): Envelope<TrackerEvent> = envelopeCreator.create { event }
}
