/*
 * Records how the app was entered, turning the new-install flag into the string "install" or
 * "re-open".
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class AppEntranceEvent(
    val entrance: String,
    isNewInstallOpen: Boolean
): TrackerEvent() {

    //install, re-open
    val openType = if (isNewInstallOpen) "install" else "re-open"
}
