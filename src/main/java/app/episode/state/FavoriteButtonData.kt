package app.episode.state

/**
 * Favorite button data.
 * 喜愛按鈕資料.
 * @param text the text on the favorite button.
 * @param isAdded 是否已在追劇清單.
 */
data class FavoriteButtonData(val text: String, val isAdded: Boolean) {
    /**
     * Output format: FavoriteButtonData(text=Add, isAdded=false) for text Add.
     */
    override fun toString(): String = buildString {
        append("FavoriteButtonData(")
        append("text=$text, isAdded=$isAdded")
        append(")")
    }
}
