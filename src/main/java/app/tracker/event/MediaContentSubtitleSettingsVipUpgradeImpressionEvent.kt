/*
 * Singleton impression event for the subtitle-settings VIP upgrade; it carries no fields.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data object MediaContentSubtitleSettingsVipUpgradeImpressionEvent : TrackerEvent()
