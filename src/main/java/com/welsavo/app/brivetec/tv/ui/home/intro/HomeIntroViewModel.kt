/*
 * Maps whichever WatchItem is focused on the home screen to an IntroTopInfo header and publishes
 * it through a single LiveData. screenUpdate checks the item against five concrete types in order.
 * For the matching type it builds the image, name and whatever score, episode label and
 * description that type supports, then posts the result on the main dispatcher through
 * handleTopInfoChange. Items matching none of the types leave the previous header in place.
 */
package com.welsavo.app.brivetec.tv.ui.home.intro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.model.Channel
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import app.database.model.DramaEntity
import app.drama.display.DramaSimple
import app.drama.display.FunctionButton
import app.drama.display.WatchItem
import app.drama.display.WatchRecordItem
import app.watch.EpisodeUtils
import introinfo.IntroTopInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resource.ResourceProvider

class HomeIntroViewModel(private val resourceProvider: ResourceProvider) : BaseViewModel() {

    /**
     * Initialised with an empty IntroTopInfo so observers never receive null before the first
     * screenUpdate.
     */
    private val internalTopInfo = MutableLiveData<IntroTopInfo>().apply {
        value = IntroTopInfo()
    }

    fun getTopInfoLiveData(): LiveData<IntroTopInfo> = internalTopInfo

    private fun handleTopInfoChange(c: IntroTopInfo) {
        // Setting the value on the main dispatcher lets screenUpdate be called from any thread.
        viewModelScope.launch(Dispatchers.Main) {
            internalTopInfo.value = c
        }
    }

    fun screenUpdate(item: WatchItem) {
        // The first matching type wins, so an item implementing several of these types is handled
        // by the earliest branch.
        if (item is DramaEntity) {
            val image = item.thumbUrl
            val name = item.dramaName
            handleTopInfoChange(IntroTopInfo(image, name))
        } else if (item is DramaSimple) {
            val image = item.landscapePosterUrl
            val name = item.dramaName
            val score = resourceProvider.getString(R.string.score_description, item.ratingAverage)
            val eps =
                EpisodeUtils.buildEpisodeLabel(resourceProvider, item.totalEps, item.releasedEpsCount, item.currentEps)
            val description = item.introduction
            handleTopInfoChange(IntroTopInfo(image, name, score, eps, description))
        } else if (item is WatchRecordItem) {
            // Any part of a watch record may be absent, so missing values fall back to empty
            // strings and zero counts. The released episode count is passed as both the released
            // and the current count to buildEpisodeLabel.
            val programInfo = item.drama
            val dramaInfo = programInfo?.dramaInfo
            val image = programInfo?.posterUrl ?: ""
            val name = dramaInfo?.name ?: ""
            val eps =
                EpisodeUtils.buildEpisodeLabel(
                    resourceProvider,
                    dramaInfo?.totalEps ?: 0,
                    dramaInfo?.releaseEpsCount ?: 0,
                    dramaInfo?.releaseEpsCount ?: 0
                )
            val description = dramaInfo?.introduction ?: ""
            handleTopInfoChange(IntroTopInfo(image, name, eps = eps, description = description))
        } else if (item is Channel) {
            val image = item.bannerUrl
            val name = item.name
            handleTopInfoChange(IntroTopInfo(image, name))
        } else if (item is FunctionButton) {
            // Function buttons show only their text; the image and the other fields keep
            // IntroTopInfo's defaults.
            val name = item.text
            handleTopInfoChange(IntroTopInfo(name = name))
        }
    }
}
