package app.drama.label

/**
 * One tier inside a position config.
 * @param max Maximum number of labels in this tier.
 * @param order Ordered list of label IDs.
 */
data class TierConfig(
    val max: Int = 0,
    val order: List<String> = emptyList(),
)
