/*
 * Sealed commands that move to the previous or next episode, or open the episode selector.
 */
package app.playback.state

import app.ui.base.CommandBase

sealed class PlayerNavigationAction : CommandBase() {
  object PreviousEpisode : PlayerNavigationAction()
  object NextEpisode : PlayerNavigationAction()
  object EpisodeSelector : PlayerNavigationAction()
}
