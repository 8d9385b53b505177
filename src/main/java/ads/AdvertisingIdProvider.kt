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

class AdvertisingIdProvider {
    companion object {
        private val TAG = AdvertisingIdProvider::class.java.simpleName

        /**
         * Fetches and caches like AdIdProvider.fetchAdId, but it writes "advertisingId", a file
         * that AdIdProvider.getAdId does not read.
         */
        fun getAdId(context: Context): p_2<String> {
            return p_2.q { fetchAdvertisingIdInfo(context) }
                .p { info -> idToSingle(info) }
                .s { adId -> saveAdId(context, adId) }
                .subscribeOn(a_2.c())
        }

        /**
         * This is a blocking call, and the Play services client throws if it is called on the main
         * thread.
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
            IoUtils.writeText(File(context.filesDir, "advertisingId"), adId)
            return adId
        }
    }
}
