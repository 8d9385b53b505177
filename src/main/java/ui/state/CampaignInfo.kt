package ui.state

/**
 * What the campaign landing shows: its title, the line under it and its picture.
 */
data class CampaignInfo(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
)
