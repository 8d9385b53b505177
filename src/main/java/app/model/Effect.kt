/*
 * A closed set of effects; only the binding-error dialog effect carries data, an integer code.
 */
package app.model

sealed class Effect {
    data object Empty : Effect()
    data object ShowCheckLogoutDialog : Effect()
    data object ShowAccountAdvanceSettings : Effect()
    data class ShowClickBindingErrorDialog(val errorCode: Int) : Effect()
}
