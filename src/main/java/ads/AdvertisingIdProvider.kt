/*
 * Looks up the advertising id on the IO scheduler and uses a fixed fallback when the id fails
 * isNotBlankText. It then saves the result to a file named advertisingId and emits it. Unlike
 * AdIdProvider, nothing here reads that file back, so getAdId does a fresh lookup on every
 * subscription.
 */
package ads

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import logging.Logger
import android.content.Context
import app.androidext.isNotBlankText
import app.util.io.IoUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

class AdvertisingIdProvider {
    companion object {
        private val TAG = AdvertisingIdProvider::class.java.simpleName

        fun getAdId(context: Context): Single<String> {
            // An exception from the lookup fails the Single before any write happens.
            return Single.fromCallable { fetchAdvertisingIdInfo(context) }
                .flatMap { info -> idToSingle(info) }
                .map { adId -> saveAdId(context, adId) }
                .subscribeOn(Schedulers.io())
        }

        private fun fetchAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info {
            return AdvertisingIdClient.getAdvertisingIdInfo(context)
        }

        // Falls back to the all-zero id when no usable id is available
        private fun idToSingle(info: AdvertisingIdClient.Info): SingleSource<String> {
            if (info.id.isNotBlankText()) {
                return Single.just(info.id!!)
            }

            return Single.just("00000000-0000-0000-0000-000000000000")
        }

        private fun saveAdId(context: Context, adId: String): String {
            Logger.d(TAG, "AdId : [$adId]")
            // Overwrites the previous value each time the Single succeeds.
            IoUtils.writeText(File(context.filesDir, "advertisingId"), adId)
            return adId
        }
    }
}
