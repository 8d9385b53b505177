/*
 * Tracker event carrying a content id, its source and watched seconds.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Plain class, so instances compare by identity.
 */
class ContentDurationEvent(
    /**
     * Cms/Fast
     */
    val source: String,
    /**
     * user追劇時長，影片播完時間或退出經過秒數
     */
    val duration: Int,
    /**
     * 這部影集的 contentId
     */
    val contentId: String
) : TrackerEvent()
