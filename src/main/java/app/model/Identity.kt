/*
 * Pairs an icon resource id with text; both have defaults, so Identity() is valid.
 */
package app.model

data class Identity(
    val iconResId: Int = 0,
    val text: String = ""
) {
    companion object;
}
