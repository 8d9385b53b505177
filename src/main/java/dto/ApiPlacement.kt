package dto

/**
 * A channel placement as ApiPlacementJsonDeserializer reads it: its title, its type and the items
 * of its "data", whose element type follows the type.
 */
data class ApiPlacement(
    val title: String,
    val type: String,
    val groups: List<Any>,
)
