/*
 * Backs an EC screen by exposing a list of video ids, a start URL and a go-back pulse as LiveData,
 * and by opening signed web pages through the navigator. Each result from the repository, the
 * resource templates or a click is passed to a private handler. That handler sets the value in a
 * coroutine on Dispatchers.Main inside viewModelScope. The video fetch subscription is added to
 * the base class's disposables. A click payload is parsed with Gson and turned into an MD5-signed
 * query; any failure is logged and no page is opened.
 */
package com.welsavo.app.brivetec.tv.ui.ec

import ec.EcRepository
import app.tracker.event.MarkerEvent as EcPageViewEvent
import logging.Logger
import app.watch.Md5Hash
import app.androidext.isNotBlankText
import app.network2.UrlBuilder
import provider.AccountSession
import resource.ResourceProvider
import app.analytics.EcPageViewEnvelope
import app.navigation.AppNavigator
import app.partner.feature.MemberManager
import app.extensions.addTo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import com.google.gson.Gson
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EcViewModel(
    private val ecMelmeviaRepo: EcRepository,
    private val appInfoProvider: AccountSession,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver,
): BaseViewModel() {

    private val TAG = EcViewModel::class.java.simpleName

    private val internalEcMelmeviaVideoIds = MutableLiveData<List<String>>()
    private val internalUrl = MutableLiveData<String>()
    private val internalWebViewGoBackEvent = MutableLiveData<Boolean>()
    var loadedUrl: String? = null

    val ecMelmeviaVideoIds: LiveData<List<String>> = internalEcMelmeviaVideoIds
    val url:LiveData<String> = internalUrl
    val webViewGoBackEvent: LiveData<Boolean> = internalWebViewGoBackEvent

    /**
     * Seeds an empty list and false so observers get a defined value before any fetch or back
     * event.
     */
    init {
        internalEcMelmeviaVideoIds.value = listOf()
        internalWebViewGoBackEvent.value = false
    }

    private fun handleEcMelmeviaVideoIdsChange(videoIds: List<String>) {
        // Switching to Dispatchers.Main lets the Rx callback, whatever thread it runs on, use
        // setValue, which LiveData allows only on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            internalEcMelmeviaVideoIds.value = videoIds
        }
    }

    private fun handleUrlChange(url: String) {
        viewModelScope.launch(Dispatchers.Main) {
            internalUrl.value = url
        }
    }

    private fun handleWebViewGoBackEventChange(goBack: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalWebViewGoBackEvent.value = goBack
        }
    }

    fun fetchEcMelmeviaVideos() {
        ecMelmeviaRepo.fetchVideos()
            .subscribe(
                {
                    handleEcMelmeviaVideoIdsChange(it.videoIds)
                },
                {
                    // On error the list keeps its last value and only a log entry is written.
                    Logger.error(TAG, "Fetch EC Melmevia videos occur exception.", it)
                }
            )
            .addTo(disposables)
    }

    /**
     * Resolves the default URL synchronously, then sets it on the main thread through
     * handleUrlChange.
     */
    fun fetchUrl() {
        val url = resolveUrl()
        handleUrlChange(url)
    }

    fun tracePageView() {
        eventReceiver.post(EcPageViewEvent())
    }

    /**
     * Handles a video click event and opens the signed EC melmevia page.
     * @param data JSON object with the event detail.
     */
    fun videoClick(data: String) {
        // A blank payload is ignored without logging or navigation.
        if (data.isNotBlankText()) {
            try {
                val page = Gson().fromJson(data, EcPageViewEnvelope::class.java)
                val source = "linetv"
                val memberId = memberManager.getProfile().id
                val dbsc = "MzB2bE1XV1U2ZjUvTjdLTFZBelg1Zz09"
                val installationId = appInfoProvider.getInstallationId()
                val surl = resourceProvider.getString(R.string.ec_melmevia_url)
                val url = URLEncoder.encode(surl, "UTF-8")
                val stime = System.currentTimeMillis().toString()
                val salt = resourceProvider.getString(R.string.ec_melmevia_salt)
                // The signature hashes source, dbsc, member id, installation id, the URL-encoded
                // share URL, the timestamp and the salt, joined in that order with no separators;
                // the surl query value added below is the raw string, not this encoded form.
                val sign = Md5Hash.hash("${source}$dbsc${memberId}${installationId}${url}${stime}$salt")
                // Each value is wrapped in a lambda to match the Pair<String, () -> String>
                // elements passed to UrlBuilder.withQueryParams.
                var params = arrayListOf<Pair<String, () -> String>>()
                params.add(Pair(EC_MELMEVIA_QUERY_DBSC) { dbsc })
                params.add(Pair(EC_MELMEVIA_QUERY_INSTALLATION_ID) { installationId })
                params.add(Pair(EC_MELMEVIA_QUERY_MEMBER_ID) { memberId })
                params.add(Pair(EC_MELMEVIA_QUERY_SIGN) { sign })
                params.add(Pair(EC_MELMEVIA_QUERY_SOURCE) { source })
                // sssid is added only when the payload carries a non-null, non-empty value;
                // otherwise the parameter is left out.
                page.data.sssId.takeIf { it.isNullOrEmpty().not() }
                    ?.also { ssid ->  params.add(Pair(EC_MELMEVIA_QUERY_SSSID) { ssid }) }
                params.add(Pair(EC_MELMEVIA_QUERY_SHARE_TIME) { stime })
                params.add(Pair(EC_MELMEVIA_QUERY_SHARE_URL) { surl })
                params.add(Pair(EC_MELMEVIA_QUERY_TV) {"1"})
                // The payload's view id fills the placeholder in the open-URL resource template.
                val openUrl = resourceProvider.getString(R.string.ec_melmevia_open_url, page.data.viewId)
                val exactUrl = UrlBuilder.withQueryParams(openUrl, *params.toTypedArray())
                Logger.info(TAG, "Exact open url: $exactUrl")
                router.showWebPage(exactUrl)
            } catch (e: Exception) {
                Logger.error(TAG, "json body exception.", e)
            }
        }
    }

    /**
     * Sets true then false so true acts as a one-shot pulse; both go to Dispatchers.Main in launch
     * order, so observers see true before the reset.
     */
    fun webViewGoBackEventChange() {
        handleWebViewGoBackEventChange(true)
        handleWebViewGoBackEventChange(false)
    }

    /**
     * Fills the default-URL resource template with a fixed share id.
     */
    private fun resolveUrl(): String {
        val shareId = "MzB2bE1XV1U2ZjUvTjdLTFZBelg1Zz09"
        return resourceProvider.getString(R.string.ec_melmevia_default_url, shareId)
    }

    /**
     * Query parameter names used when building the open URL in videoClick.
     */
    companion object {
        private const val EC_MELMEVIA_QUERY_DBSC = "dbsc"
        private const val EC_MELMEVIA_QUERY_INSTALLATION_ID = "installation_id"
        private const val EC_MELMEVIA_QUERY_MEMBER_ID = "member_id"
        private const val EC_MELMEVIA_QUERY_SIGN = "sign"
        private const val EC_MELMEVIA_QUERY_SOURCE = "source"
        private const val EC_MELMEVIA_QUERY_SSSID = "sssid"
        private const val EC_MELMEVIA_QUERY_SHARE_TIME = "stime"
        private const val EC_MELMEVIA_QUERY_SHARE_URL = "surl"
        private const val EC_MELMEVIA_QUERY_TV = "tv"
    }
}
