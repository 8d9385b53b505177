/*
 * One shared, stateless instance stands for every subtitle settings click.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

data object MediaContentSubtitleSettingsClickEvent : TrackEvent()
