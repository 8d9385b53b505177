package config

import app.telemetry.PartnersResponse
import io.reactivex.rxjava3.core.Single

/**
 * The partner feature access control list from the static config server.
 */
interface ApiConfigProvider {

    fun getFeatureAccessControlList(): Single<PartnersResponse>
}
