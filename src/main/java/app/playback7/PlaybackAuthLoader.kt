/*
 * Starts one polling request that fetches the current account's playback devices for a drama, and
 * lets a caller stop it. The started PollingTask is kept in a field, so repeat starts are ignored
 * until cancel() stops the task and clears the field.
 */
package app.playback7

import io.reactivex.rxjava3.core.Observable
import app.playback5.PlaybackAuthDevice
import java.util.concurrent.TimeUnit
import polling.PollingTask
import provider.AppInfoProvider
import resource.ResourceProvider
import playback.auth.PlaybackAuthRepository

class PlaybackAuthLoader(
    private val appInfoProvider: AppInfoProvider,
    private val playbackAuthRepo: PlaybackAuthRepository,
    private val resourceProvider: ResourceProvider,
) {
    // 進行中的授權請求；為 null 表示尚未開始或已取消
    private var request: PollingTask<List<PlaybackAuthDevice>>? = null

    /**
     * 開始請求播放授權；已有進行中的請求時不重複開始。
     */
    fun requestAuth(
        delay: Long,
        dramaName: String,
        dramaId: String,
        onResponse: (List<PlaybackAuthDevice>) -> Boolean,
    ) {
        // Any stored task blocks a new start, whether or not it is still running; only cancel()
        // resets the field.
        if (request != null) return
        val requestAuth = PollingTask(AUTH_TIMEOUT_MILLIS, delay, createFetcher(dramaName, dramaId),
            onResponse,
            ::shouldRetry,
            ::ignoreResult,
            ::ignoreError)
        requestAuth.start()
        // Assigned after start(), so the field only ever holds a task that has already been
        // started.
        request = requestAuth
    }

    private fun shouldRetry(it: Throwable) = true

    private fun ignoreResult(it: List<PlaybackAuthDevice>) {}

    private fun ignoreError(it: Throwable) {}

    /**
     * Each time the lambda is invoked, it builds a fresh Observable and reads the current account
     * at that moment.
     */
    private fun createFetcher(dramaName: String, dramaId: String): () -> Observable<List<PlaybackAuthDevice>> = { fetchAuth(dramaName, dramaId) }

    /**
     * 取消進行中的授權請求。
     */
    fun cancel() {
        if (request != null) {
            request?.stop()
            request = null
        }
    }

    private fun fetchAuth(dramaName: String, dramaId: String) =
        playbackAuthRepo
        .fetchDevices(appInfoProvider.currentAccount(),
            resourceProvider.getString(2131952282),
            dramaName,
            dramaId
        ).toObservable()

    companion object {
        /** 傳給授權請求的時間長度（150 秒）。 */
        private val AUTH_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(150L)

    }
}
