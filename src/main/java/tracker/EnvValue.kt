package tracker

/**
 * One value of the environment a poster hands to each event before the event is built
 * (TrackerEvent.prepare), keyed by one of the constants below. A value nobody has set yet is null.
 */
class EnvValue(val value: String?) {

    companion object {
        /** The id of the screen the user is on (poster.EventPoster.setScreen). */
        const val SCREEN_ID = 1
    }
}
