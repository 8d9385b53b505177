package officialredux

import app.store.ReduxAction

/**
 * Tells the store which source is about to be played, once every readiness event has arrived.
 */
sealed class SourceAction : ReduxAction() {
    data class Load(val sourceId: Int) : SourceAction()
}
