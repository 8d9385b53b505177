/*
 * Commands that show or hide an image and set its nullable URL.
 */
package app.playback6

import app.ui.base.CommandBase

sealed class ImageState : CommandBase() {

    data class State(val isShow: Boolean) : ImageState()
    data class Update(val imageUrl: String?) : ImageState()
}
