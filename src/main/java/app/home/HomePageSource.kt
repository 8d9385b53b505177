/*
 * Declares an asynchronous source that emits the home page's placement list once.
 */
package app.home

import io.reactivex.rxjava3.core.Single
import app.drama.display.Placement

interface HomePageSource {
    fun getHomePages(): Single<List<Placement>>
}
