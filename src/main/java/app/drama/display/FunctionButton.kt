/*
 * Models a non-drama menu button that can sit among WatchItems, pairing an icon, text and
 * new-feature flag with the action to run.
 */
package app.drama.display

import androidx.annotation.DrawableRes

data class FunctionButton(
    @param:DrawableRes val iconResId: Int,
    val showNewFeatureLabel: Boolean,
    val text: String,
    val action: FunctionAction
) : WatchItem {
    /**
     * Sealed, so a when over these actions needs no else branch.
     */
    sealed class FunctionAction {
        data object ScrollToTop: FunctionAction()
        data object Logout: FunctionAction()
        data object SwitchAccount: FunctionAction()
        data object ChildLock: FunctionAction()
        data object AccountAdvanceSettings:FunctionAction()
        data object Binding: FunctionAction()
    }
    override val dramaId: String
        get() = ""
    override val posterUrl: String
        get() = ""
}
