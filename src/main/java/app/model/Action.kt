/*
 * A closed set of three singleton user actions: submit, retry and dismiss.
 */
package app.model

sealed class Action {
    object Submit : Action()
    object Retry : Action()
    object Dismiss : Action()
}
