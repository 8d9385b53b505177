/*
 * Title, description, image URL, trial length in days and action label for one promotion.
 */
package app.promo

data class Info(
    val title: String,
    val description: String,
    val imageUrl: String,
    val trialDays: Int,
    val actionText: String
)
