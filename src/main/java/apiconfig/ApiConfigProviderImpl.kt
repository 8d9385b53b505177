package apiconfig

import app.staticdata.StaticDataApi
import app.telemetry.PartnersResponse
import config.ApiConfigProvider
import io.reactivex.rxjava3.core.Single

/**
 * The access control list is the partners list StaticDataApi loads from the static host.
 */
class ApiConfigProviderImpl(
    private val staticDataApi: StaticDataApi,
) : ApiConfigProvider {

    override fun getFeatureAccessControlList(): Single<PartnersResponse> = staticDataApi.getStaticData()
}
