package adevent

import app.ui.base.CommandBase

/**
 * The choices of the player's ad menu: turn ads on or off (the player re-reads whether the
 * episode has ads), leave the player, sign in, or buy a plan.
 */
sealed class AdMenuEvent : CommandBase() {
    object ToggleAds : AdMenuEvent()

    object Exit : AdMenuEvent()

    object Login : AdMenuEvent()

    object Purchase : AdMenuEvent()
}
