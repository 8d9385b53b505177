/*
 * Title commands: SetTitle carries the text, while Clear and Reset carry nothing.
 */
package app.playback.state

import app.ui.base.CommandBase

sealed class TitleAction : CommandBase() {

    object Clear : TitleAction()

    data class SetTitle(val title: String) : TitleAction()

    object Reset : TitleAction()
}
