package app.drama.label

/**
 * One resolved label to show for a particular position.
 */
data class DramaLabelPlacement(
    val position: LabelPosition,
    val tier: Int,
    val rankIndex: Int,
)
