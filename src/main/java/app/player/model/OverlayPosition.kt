package app.player.model

sealed class OverlayPosition(val position: String) {
    companion object Factory {
        // Any value other than top-left falls back to top-right
        fun fromValue(position: String): OverlayPosition {
            // Matching is exact and case-sensitive: "Top-Left" or " top-left" gives TopRight.
            return when (position) {
                TopLeft.position -> TopLeft
                else -> TopRight
            }
        }
    }

    object TopLeft: OverlayPosition("top-left")
    object TopRight: OverlayPosition("top-right")
}
