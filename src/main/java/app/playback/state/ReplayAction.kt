/*
 * Sealed commands with two replay cases: from the start, or ReplayLast.
 */
package app.playback.state

import app.ui.base.CommandBase

sealed class ReplayAction : CommandBase() {
  object ReplayFromStart : ReplayAction()
  object ReplayLast : ReplayAction()
}
