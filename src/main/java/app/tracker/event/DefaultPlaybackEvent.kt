package app.tracker.event

/**
 * Passes empty ids and a zero start time to the parent.
 */
class DefaultPlaybackEvent protected constructor() : AbstractClickPlayEvent(
    "",
    "",
    0L
)
