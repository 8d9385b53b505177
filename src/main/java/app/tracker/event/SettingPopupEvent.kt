/*
 * Tracks a child-lock popup impression; both identifiers default to fixed strings.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class SettingPopupEvent(
    val impType:String = "CHILD_LOCK",
    val impId:String = "GOTO_SETTING_PAGE_POPUP",
) : TrackEvent()
