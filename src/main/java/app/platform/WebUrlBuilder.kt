package app.platform

import android.content.Context
import provider.RewardStore

/**
 * Web addresses kept as string resources, formatted with the given values.
 */
class WebUrlBuilder(private val context: Context) : RewardStore {

    override fun getUrl(resId: Int): String = context.getString(resId)

    override fun getLineTvUrl(resId: Int, vararg args: Any): String = context.getString(resId, *args)
}
