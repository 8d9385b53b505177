/*
 * A single Redux action that reports a new video width and height.
 */
package app.playback6

import app.store.ReduxAction

sealed class VideoSizeEvent : ReduxAction() {
    data class ChangeVideoSize(val width: Int, val height: Int) : VideoSizeEvent()
}
