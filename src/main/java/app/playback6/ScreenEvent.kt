/*
 * Actions marking when the screen opens and when it closes.
 */
package app.playback6

import app.store.ReduxAction

sealed class ScreenEvent : ReduxAction() {

    object ScreenOpened : ScreenEvent()
    object ScreenClosed : ScreenEvent()

}
