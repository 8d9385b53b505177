/*
 * Click event on the subtitle-settings VIP upgrade button, carrying its title.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class MediaContentSubtitleSettingsVipUpgradeClickEvent constructor(
    val buttonTitle: String,
) : TrackerEvent()
