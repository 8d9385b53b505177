package tracker

import android.os.Bundle

/**
 * Sends records of class [inClass] and answers with what the sending gives back ([outClass]).
 * A poster gives a record to each sender whose [inClass] it is an instance of.
 */
abstract class EventSender<I, O>(val inClass: Class<I>, val outClass: Class<O>) {

    abstract fun sendEvents(taskQueueType: Bundle?, data: I): O
}
