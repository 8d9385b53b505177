package app.drama.label

/**
 * Label configuration for one position from `positions` in the config.
 * @param tier List of tier configs.
 */
data class PositionConfig(
    val tier: List<TierConfig> = emptyList(),
)
