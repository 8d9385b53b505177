/*
 * Tracks a PIN entry impression; type and ID default to child-lock values, and every playback
 * context field may be omitted.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class PinEntryEvent(
    val impType: String = "CHILD_LOCK",
    val impId: String = "ENTER_PIN",
    val tvId: String? = null,
    val scheduleType: String? = null,
    val dramaId: String? = null,
    val videoId: String? = null,
    val videoType: String? = null,
) : TrackEvent()
