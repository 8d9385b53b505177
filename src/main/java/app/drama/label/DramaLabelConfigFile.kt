package app.drama.label

/**
 * Raw structure of the drama label config file.
 */
data class DramaLabelConfigFile(
    val positions: Map<String, PositionConfig> = emptyMap(),
    val labels: Map<String, LabelStyleConfig> = emptyMap(),
)
