/*
 * Turns one smart-channel item's destination URL into either a QR code state or a drama info state
 * for QuavoNiaFragment, and routes clicks on the same URL through AppNavigator. pageVisible
 * classifies the URL in handleQuavoNia, loading the drama through DramaRepository when the path
 * names one, and fires the item's preview tracking URLs. quavoNiaClick fires click tracking and
 * then navigates. Results reach the fragment only through internalSceneState, posted by
 * handleSceneStateChange. The repository subscription is added to disposables from the base class.
 */
package com.welsavo.app.brivetec.tv.ui.quavonia

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import quavonia.QuavoNia as SmartChannel
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import app.deeplink.DeepLinkUris
import app.episodeinfo.ContentInfo
import app.episodeinfo.PlaybackKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.navigation.AppNavigator
import repository.DramaRepository
import resource.ResourceProvider
import app.extensions.addTo
import tracking.UrlFirer
import logging.Logger
import app.watch.EpisodeUtils

/**
 * When quavoNia is null, pageVisible and quavoNiaClick do nothing.
 */
class QuavoNiaViewModel(
    private val dramaRepo: DramaRepository,
    private val resourceProvider: ResourceProvider,
    private val router: AppNavigator,
    private val quavoNia: SmartChannel?,
) : BaseViewModel() {

    /**
     * The class's simple name serves as the log tag in both error paths.
     */
    private val TAG = QuavoNiaViewModel::class.java.simpleName
    /**
     * This is the mutable backing state; the getter below exposes it read-only, so only this class
     * posts values.
     */
    private val internalSceneState = MutableLiveData<ContentInfo>()
    val sceneStateLiveData: LiveData<ContentInfo>
        get() = internalSceneState

    /**
     * The fragment calls this on every start, so each call fetches the drama again and fires the
     * preview tracking again.
     */
    fun pageVisible() {
        handleQuavoNia()
        fireTrackingUrl(quavoNia?.previewUrls)
    }

    /**
     * Tracking fires before any check, so a click is counted even when no navigation follows, as
     * for non-deep-link or DravoVexKey URLs, where the page shows a QR code.
     */
    fun quavoNiaClick() {
        quavoNia?.let {
            fireTrackingUrl(it.clickUrls)
            val uri = Uri.parse(it.destinationUrl)
            if (!DeepLinkUris.isDeepLinkUrl(it.destinationUrl)) return
            if (uri.pathSegments.getOrNull(0) == PlaybackKey.DravoVexKey.value) return
            // Path segments [s0, "42"] have no index 3, so drama info opens for "42". [s0, "42",
            // EpisodeKey, "7"] opens the series at 7. Any other third segment with a fourth
            // present opens episode 7. Index 1 must exist, and index 3 must parse as an Int.
            when {
                uri.pathSegments.getOrNull(3) == null -> router.showDramaInfo(uri.pathSegments[1])
                uri.pathSegments[2] == PlaybackKey.EpisodeKey.value -> router.showSeries(
                    uri.pathSegments[1],
                    uri.pathSegments[3].toInt()
                )
                else -> router.showEpisode(
                    uri.pathSegments[1],
                    uri.pathSegments[3].toInt()
                )
            }
        }
    }

    /**
     * Applies the same path rules as quavoNiaClick. Non-deep-link URLs and DravoVexKey paths show
     * the raw URL as a QR code. Drama paths load the drama, passing the fourth segment as epId
     * when the third is EpisodeKey and as btsId otherwise.
     */
    private fun handleQuavoNia() {
        quavoNia?.let {
            val uri = Uri.parse(it.destinationUrl)
            // This branch order must match quavoNiaClick. titles.first() throws when the
            // titles list is empty.
            when {
                // 非 deep link，顯示 QR code
                !DeepLinkUris.isDeepLinkUrl(it.destinationUrl) -> handleSceneStateChange(
                    ContentInfo.QRCodeText(
                        qrcodeText = it.destinationUrl,
                        title = it.metadata.title,
                        subTitle = it.metadata.subtitle
                    )
                )

                // 頻道直接導流
                uri.pathSegments.getOrNull(0) == PlaybackKey.DravoVexKey.value -> handleSceneStateChange(
                    ContentInfo.QRCodeText(
                        qrcodeText = it.destinationUrl,
                        title = it.metadata.title,
                        subTitle = it.metadata.subtitle
                    )
                )

                // 戲劇頁導流
                uri.pathSegments.getOrNull(3) == null -> fetchDramaInfo(uri.pathSegments[1])

                // 影片頁導流
                uri.pathSegments[2] == PlaybackKey.EpisodeKey.value -> fetchDramaInfo(
                    dramaId = uri.pathSegments[1],
                    epId = uri.pathSegments[3].toInt()
                )

                // 片花頁
                else -> fetchDramaInfo(
                    dramaId = uri.pathSegments[1],
                    btsId = uri.pathSegments[3].toInt()
                )
            }
        }
    }

    /**
     * epId and btsId are passed through unchanged into the Info state, and handleQuavoNia sets at
     * most one of them. On error only a log line is written, and no state is posted.
     */
    private fun fetchDramaInfo(
        dramaId: String,
        epId: Int? = null,
        btsId: Int? = null
    ) {
        dramaRepo.getDrama(dramaId).toObservable()
            .subscribe({ drama ->
                val actors = buildString {
                    // Actors A, B and C give "A/B/C", since the slash is skipped after the last
                    // index. An empty list gives "" and skips the R.string.actor_names wrapper,
                    // which lets the fragment hide the actor row.
                    drama.actors.forEachIndexed { index, actorInfo ->
                        append(actorInfo.name)
                        if (index != drama.actors.size - 1) append("/")
                    }
                }.let { if (it.isNotEmpty()) resourceProvider.getString(R.string.actor_names, it) else "" }
                handleSceneStateChange(
                    ContentInfo.Info(
                        name = drama.dramaName,
                        rating = resourceProvider.getString(R.string.rating_average, drama.ratingAverage),
                        episodeState = EpisodeUtils.buildEpisodeLabel(
                            resourceProvider,
                            drama.episodeTotal,
                            drama.episodes.size,
                            drama.episodeAvailable
                        ),
                        actorNames = actors,
                        introduction = drama.introduction,
                        imageUrl = drama.thumbUrl,
                        dramaId = dramaId,
                        episodeId = epId,
                        btsId = btsId
                    )
                )
            }, {
                Logger.appLogger.error(TAG, "Fetch drama info occur exception.", it)
            }).addTo(disposables)
    }

    /**
     * Each URL is fired separately, so a failure is caught and logged as a warning without
     * stopping the rest. A null list fires nothing.
     */
    private fun fireTrackingUrl(urls: List<String>?) {
        val urlFirer = UrlFirer()
        urls?.forEach {
            try {
                urlFirer.fire(it)
            } catch (e: Exception) {
                Logger.appLogger.warn(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    /**
     * postValue is used because the coroutine runs on Dispatchers.IO. LiveData delivers the value
     * on the main thread, and if several posts land before delivery, observers see only the last
     * one.
     */
    private fun handleSceneStateChange(content: ContentInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            internalSceneState.postValue(content)
        }
    }
}
