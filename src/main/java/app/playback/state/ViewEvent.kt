/*
 * Redux actions that update the loading header title and video dimensions.
 */
package app.playback.state

import app.store.ReduxAction

sealed class ViewEvent: ReduxAction() {

    data class ChangeLoadingHeader(val title: String) : ViewEvent()

    data class ChangeVideoSize(val width: Int, val height: Int) : ViewEvent()
}
