/*
 * Commands for thumbnail visibility and URL; Update defaults the URL to null.
 */
package app.playback6

import app.ui.base.CommandBase

sealed class ThumbnailState: CommandBase() {

    data class State(val isShow: Boolean): ThumbnailState()
    data class Update(val thumbnailUrl: String? = null) : ThumbnailState()
}
