/*
 * Two Redux actions without a payload that ask playback to pause or resume.
 */
package app.playback6

import app.store.ReduxAction

sealed class ControlEvent : ReduxAction() {
    object Pause : ControlEvent()
    object Resume : ControlEvent()
}
