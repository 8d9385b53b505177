/*
 * Hands a fetched drama result to the activity's stream loader, which loads that drama and episode
 * with the fetched info.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import app.playback.state.FetchResult

internal class TheaterOfficialActivityStoreDispatcher(private val activity: TheaterOfficialActivity, private val fetchResult: FetchResult) {
    fun dispatch() {
        // Each cast throws ClassCastException unless fetchResult is FetchedDramaInfo.
        activity.streamLoader.loadDrama((fetchResult as FetchResult.FetchedDramaInfo).dramaId, (fetchResult as FetchResult.FetchedDramaInfo).episodeId, (fetchResult as FetchResult.FetchedDramaInfo).dramaInfo)
    }
}
