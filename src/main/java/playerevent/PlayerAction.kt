/*
 * A closed set of two singleton player actions: Skip and Back.
 */
package playerevent

sealed class PlayerAction {
    object Skip : PlayerAction()
    object Back : PlayerAction()
}
