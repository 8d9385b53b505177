package officialredux

import app.ui.base.CommandBase

/**
 * Posted on the official player's bus as each of the four things playback waits for settles:
 * resource, ad, subtitle and content. A failure counts as settled, so playback is not held back
 * by it.
 */
sealed class ReadinessEvent : CommandBase() {
    data object ResourceReady : ReadinessEvent()
    data object AdReady : ReadinessEvent()
    data object AdFailed : ReadinessEvent()
    data object SubtitleReady : ReadinessEvent()
    data object SubtitleFailed : ReadinessEvent()
    data object ContentReady : ReadinessEvent()
    data object ContentFailed : ReadinessEvent()
}
