/*
 * Click event for a subtitle settings menu item, keyed by button id.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class MediaContentSubtitleSettingsMenuItemClickEvent constructor(
    val buttonId: String,
) : TrackerEvent()
