package app.api.member

import io.reactivex.rxjava3.core.Single

/**
 * Each call returns the Single from a single member load.
 */
interface ApiSource {

    fun load(): Single<Any>
}
