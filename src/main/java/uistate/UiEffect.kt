/*
 * One-off UI events: dismiss, close, open purchase URL, or show error.
 */
package uistate

sealed class UiEffect {
    object Dismiss : UiEffect()
    object Close : UiEffect()
    data class ShowPurchaseList(val url: String) : UiEffect()
    data class ShowError(val title: String, val message: String, val action: String) : UiEffect()
}
