package app.player.ui

/**
 * The time bar's optional focus transition. timeBarSpec() passes none, so TimeBarContent keeps
 * its instant snap() between the resting and focused looks.
 */
class FocusTransitionSpec
