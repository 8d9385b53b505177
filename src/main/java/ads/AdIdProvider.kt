package ads

import Nf.p_2
import Nf.t_2
import logging.Logger
import android.content.Context
import app.androidext.isNotBlankText
import app.util.io.IoUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import ig.a_2
import java.io.File

class AdIdProvider {
    companion object {
        private val TAG = AdIdProvider::class.java.simpleName

        /**
         * Reads only the cached file and never asks the ad service. It returns the default id when
         * the file is missing or blank, for example before fetchAdId has completed once.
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

        /**
         * Caches the fetched id in the same "adId" file that getAdId reads.
         */
        fun fetchAdId(context: Context): p_2<String> {
            return p_2.q { fetchAdvertisingIdInfo(context) }
                .p { info -> idToSingle(info) }
                .s { adId -> saveAdId(context, adId) }
                .subscribeOn(a_2.c())
        }

        /**
         * getAdvertisingIdInfo blocks, and it throws when called on the main thread.
         */
        private fun fetchAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info {
            return AdvertisingIdClient.getAdvertisingIdInfo(context)
        }

        // Falls back to the all-zero id when no usable id is available
        private fun idToSingle(info: AdvertisingIdClient.Info): t_2<String> {
            if (info.id.isNotBlankText()) {
                return p_2.r(info.id)
            }

            return p_2.r("00000000-0000-0000-0000-000000000000")
        }

        private fun saveAdId(context: Context, adId: String): String {
            Logger.d(TAG, "AdId : [$adId]")
            IoUtils.writeText(File(context.filesDir, "adId"), adId)
            return adId
        }
    }
}
