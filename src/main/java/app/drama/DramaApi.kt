package app.drama

import app.favorites.model.ApiFavorite
import io.reactivex.rxjava3.core.Single
import paging.PageResult

/**
 * The signed-in user's favourite (followed) dramas on the server, as FavoriteRepositoryImpl uses
 * them.
 */
interface DramaApi {

    /** Whether the drama is in the user's favourites. */
    fun isFavorite(dramaId: String): Single<Boolean>

    /** Adds the drama to the favourites; true once the server has stored it. */
    fun addFavorite(dramaId: String): Single<Boolean>

    /** Removes the drama from the favourites; true once the server has removed it. */
    fun deleteFavorite(dramaId: String): Single<Boolean>

    /** The favourites, from index start on. */
    fun fetchDramas(start: Int): Single<PageResult<ApiFavorite>>
}
