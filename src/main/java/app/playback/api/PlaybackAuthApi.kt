/*
 * Retrofit endpoint that posts a PlaybackAuth body and emits once with the wrapped list of device
 * records.
 */
package app.playback.api

import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Single
import app.playback3.PlaybackAuth
import apimodel.ApiPlaybackAuthDevice
import app.network.ApiResponse

interface PlaybackAuthApi {

    @POST("/v1/playbackAuth")
    fun requestPlaybackAuth(@Body playbackAuth: PlaybackAuth): Single<ApiResponse<List<ApiPlaybackAuthDevice>>>
}
