package app.tracker.event

/**
 * Passes null ids and a zero start time to the parent.
 */
class DefaultPlaybackEvent protected constructor() : AbstractClickPlayEvent(
    null,
    null,
    0L
)
