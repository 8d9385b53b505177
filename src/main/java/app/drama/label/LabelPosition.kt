/*
 * Lists the three label positions, each tied to its config key.
 */
package app.drama.label

enum class LabelPosition(
    val configKey: String,
) {
    TOP_LEFT("topLeft"),
    TOP_RIGHT("topRight"),
    BOTTOM_LEFT("bottomLeft"),
    ;

    companion object {
        /**
         * Matching ignores case, so "TOPLEFT" gives TOP_LEFT, while an unknown key gives null.
         */
        fun fromConfigKey(value: String): LabelPosition? =
            entries.firstOrNull { it.configKey.equals(value, ignoreCase = true) }
    }
}
