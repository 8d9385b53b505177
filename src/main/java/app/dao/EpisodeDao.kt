/*
 * Declares listing, clearing and saving of LandingIgnore entries as a list.
 */
package app.dao

import app.database.model.LandingIgnore

abstract class EpisodeDao {

    abstract fun listEpisodes(): List<LandingIgnore>?

    abstract fun clearEpisodes()

    abstract fun saveEpisodes(episodes: List<LandingIgnore>)
}
