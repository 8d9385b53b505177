/*
 * Keeps the advertising id in a file named adId under the app's files directory. fetchAdId looks
 * the id up on the IO scheduler, uses a fixed fallback when the id fails isNotBlankText, writes
 * the result and emits it. getAdId later reads that file back. Until one fetchAdId has succeeded,
 * getAdId can only return the fallback.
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

class AdIdProvider {
    companion object {
        private val TAG = AdIdProvider::class.java.simpleName

        /**
         * Blocking file read on the caller's thread; the fallback is returned when the file is
         * missing or its text fails isNotBlankText.
         */
        fun getAdId(context: Context): String {
            val adIdFile = File(context.filesDir, "adId")
            var adId = "00000000-0000-0000-0000-000000000000"
            if (adIdFile.exists()) {
                val cachedAdId = IoUtils.readText(adIdFile)
                if (cachedAdId.isNotBlankText()) {
                    adId = cachedAdId
                }
            }

            return adId
        }

        fun fetchAdId(context: Context): Single<String> {
            // The Single is cold, so each subscription repeats the lookup; if the lookup throws,
            // the Single ends in error before saveAdId, leaving the file unchanged.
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
            // The fallback is written too, so getAdId returns it after such a fetch.
            IoUtils.writeText(File(context.filesDir, "adId"), adId)
            return adId
        }
    }
}
