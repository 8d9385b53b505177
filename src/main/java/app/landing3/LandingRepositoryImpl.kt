/*
 * Invoking ignores its parameter and emits Unit; clear delegates to clearLocalIgnoreList on the
 * injected app.landing2 repository.
 */
package app.landing3

import io.reactivex.rxjava3.core.Single

class LandingRepositoryImpl(
    private val landingRepo: app.landing2.LandingRepository
): LandingRepository {
    override fun invoke(param: Any?): Single<Unit> {
        return Single.just(Unit)
    }

    override fun clear(): Single<Unit> {
        return landingRepo.clearLocalIgnoreList()
    }
}
