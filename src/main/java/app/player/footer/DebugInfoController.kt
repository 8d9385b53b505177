/*
 * Keeps a running snapshot of debug values and renders it as a text report on a UserDebugView.
 * Each UpdateDebugLogEvent is merged into the snapshot field by field. The report is then rebuilt
 * from the merged snapshot plus live device data, and the text is pushed to the view. The enable
 * and disable events only show or hide the view and leave the snapshot untouched.
 */
package app.player.footer

import android.os.Build
import android.view.View
import app.playback.state.DebugLogEvent
import app.player.model.CdnProvider
import app.player.model.UserDebugLog
import app.store.Store
import ui.player.overlay.UserDebugView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 監聽 [DebugLogEvent] 更新 Debug 資訊並綁定到 [UserDebugView]。
 */
class DebugInfoController(
    rootView: View,
    store: Store<*>,
) {
    private val presenter = UserDebugView(rootView)
    /**
     * Accumulated state that starts as UserDebugLog() and is replaced with a fresh copy, never
     * mutated, on each merge.
     */
    private var debugInfo: UserDebugLog = UserDebugLog()

    init {
        store.subscribeTo(DebugLogEvent::class.java) { action ->
            when (action) {
                is DebugLogEvent.UpdateDebugLogEvent -> {
                    handleUpdate(action.debugLog)
                }

                is DebugLogEvent.DebugLogDisabled -> {
                    presenter.hide()
                }

                is DebugLogEvent.DebugLogEnabled -> {
                    presenter.showDebugText()
                }
            }
        }
    }

    /**
     * Merging must come first, since buildReport reads only debugInfo and not the incoming update.
     */
    private fun handleUpdate(state: UserDebugLog) {
        mergeInfo(update = state)
        val debugText = buildReport()
        presenter.setDebugText(debugText)
    }

    /**
     * The pattern puts the AM/PM marker before a 24-hour clock, so 14:05:09 formats as PM14:05:09
     * and then becomes 下午14:05:09. The replacements only take effect when the default locale
     * spells the marker as AM or PM.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val format = SimpleDateFormat("yyyy年MM月dd日 aHH:mm:ss", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val date = format.format(calendar.time)
        return date
            .replace("AM", "上午")
            .replace("PM", "下午")
    }

    /**
     * Emits one key=value line per field, and a null field is left out entirely. The Android
     * version, app version, device and deviceTime lines are always present. Only the last line,
     * videoSize, has no trailing newline, so when videoSize is null the report ends with a
     * newline.
     */
    private fun buildReport(): String {
        val sb = StringBuilder()
        debugInfo.adId?.run { sb.append("adId=$this\n") }
        debugInfo.adNetworkSpeedLevel?.run { sb.append("adNetworkSpeedLevel=$this\n") }
        debugInfo.adPosition?.run { sb.append("adPosition=$this\n") }
        debugInfo.adState?.run { sb.append("adState=$this\n") }
        debugInfo.adSystem?.run { sb.append("adSystem=$this\n") }
        debugInfo.adTitle?.run { sb.append("adTitle=$this\n") }
        debugInfo.adVastMediaSize?.run { sb.append("adVastMediaSize=$this\n") }
        sb.append("androidVersion=${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})\n")
        sb.append("appVersion=10.98.0 (165)\n")
        debugInfo.bts?.run { sb.append("bts=$this\n") }
        // A cdn string equal to the CloudFront or Akamai enum name is shown as CDN_0 or CDN_1. Any
        // other string produces no cdn line at all.
        if (debugInfo.cdn != null) {
            when (debugInfo.cdn) {
                CdnProvider.CloudFront.name -> sb.append("cdn=CDN_0\n")
                CdnProvider.Akamai.name -> sb.append("cdn=CDN_1\n")
            }
        }
        sb.append("deviceBrand=${Build.BRAND}\n")
        sb.append("deviceManufacturer=${Build.MANUFACTURER}\n")
        sb.append("deviceModel=${Build.MODEL}\n")
        // deviceTime is the moment the report is built, not when the update was produced.
        sb.append("deviceTime=${formatTimestamp(System.currentTimeMillis())}\n")
        debugInfo.drama?.run { sb.append("drama=$this\n") }
        debugInfo.ip?.run { sb.append("ip=$this\n") }
        debugInfo.networkSpeedLevel?.run { sb.append("networkSpeedLevel=$this\n") }
        debugInfo.playerError?.run { sb.append("playerError=$this\n") }
        debugInfo.playerResolution?.run { sb.append("playerResolution=$this\n") }
        debugInfo.playerState?.run { sb.append("playerState=$this\n") }
        debugInfo.userId?.run { sb.append("userId=$this\n") }
        debugInfo.userVip?.run { sb.append("userVip=$this\n") }
        debugInfo.videoBitrate?.run { sb.append("videoBitrate=$this\n") }
        debugInfo.videoPosition?.run { sb.append("videoPosition=$this\n") }
        debugInfo.videoSize?.run { sb.append("videoSize=$this") }

        return sb.toString()
    }

    /**
     * A non-null field in the update overwrites the stored one, and a null keeps it, so once set a
     * field can change but never return to null. For example, an update with adId a followed by
     * one carrying only ip x reports both adId a and ip x.
     */
    private fun mergeInfo(update: UserDebugLog) {
        debugInfo = debugInfo.copy(
            adId = update.adId ?: debugInfo.adId,
            adNetworkSpeedLevel = update.adNetworkSpeedLevel ?: debugInfo.adNetworkSpeedLevel,
            adPosition = update.adPosition ?: debugInfo.adPosition,
            adState = update.adState ?: debugInfo.adState,
            adSystem = update.adSystem ?: debugInfo.adSystem,
            adTitle = update.adTitle ?: debugInfo.adTitle,
            adVastMediaSize = update.adVastMediaSize ?: debugInfo.adVastMediaSize,
            bts = update.bts ?: debugInfo.bts,
            cdn = update.cdn ?: debugInfo.cdn,
            drama = update.drama ?: debugInfo.drama,
            ip = update.ip ?: debugInfo.ip,
            networkSpeedLevel = update.networkSpeedLevel ?: debugInfo.networkSpeedLevel,
            playerError = update.playerError ?: debugInfo.playerError,
            playerResolution = update.playerResolution ?: debugInfo.playerResolution,
            playerState = update.playerState ?: debugInfo.playerState,
            userId = update.userId ?: debugInfo.userId,
            userVip = update.userVip ?: debugInfo.userVip,
            videoBitrate = update.videoBitrate ?: debugInfo.videoBitrate,
            videoPosition = update.videoPosition ?: debugInfo.videoPosition,
            videoSize = update.videoSize ?: debugInfo.videoSize,
        )
    }

    companion object
}
