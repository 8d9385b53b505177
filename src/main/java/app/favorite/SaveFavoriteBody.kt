package app.favorite

import Ze.c_2

/**
 * Holds only the id of the drama whose favorite is being saved.
 */
data class ApiBodySaveFavorite(
    @c_2("dramaId") val dramaId: String
)
