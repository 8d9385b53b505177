package tracker

/**
 * Turns an event payload of class [inClass] into the record of class [outClass] that a sender
 * takes. A poster gives a payload to each factory whose [inClass] it is an instance of.
 */
abstract class EventFactory<I, O>(val inClass: Class<I>, val outClass: Class<O>) {

    abstract fun create(eventContext: EventContext<I>): O
}
