/*
 * Declares an RxJava Single call that sends the dbsc value as a query parameter.
 */
package app.melmevia

import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import dbsc.DbscResponse

interface MelmeviaApi {
    fun fetchDbsc(@Query("dbsc") ecMelmeviaDbsc: String): Single<DbscResponse>
}
