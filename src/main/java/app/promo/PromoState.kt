/*
 * Four singleton states (Hidden, Shown, Loading and Failed), so a when over them can be
 * exhaustive.
 */
package app.promo

sealed class PromoState {
    object Hidden : PromoState()
    object Shown : PromoState()
    object Loading : PromoState()
    object Failed : PromoState()
}
