/*
 * Turns a tracked MetadataAction into an ActionEvent by pairing it with an ActionContext built on
 * each create call. Device, user and session details are read from the injected providers and the
 * Context on every call, so nothing is cached between events. The optional app context is read
 * back from the event's bundle under the same key that BaseActionEvent.toBundle writes, which
 * links the two classes.
 */
package app.event

import android.content.Context
import app.androidext.getBundleValue
import app.androidext.isNotBlankText
import com.google.gson.Gson
import display.ScreenMetrics
import model.ActionContext
import model.ActionEvent
import model.ContentInfo
import model.DeviceInfo
import model.MetadataAction
import model.SessionInfo
import model.UserInfo
import provider.AbGroupProvider
import provider.AppInfoProvider
import provider.DeviceInfoProvider
import provider.ServiceIdProvider
import provider.SessionInformationProvider
import provider.UserInformationProvider
import tracker.EventContext
import tracker.EventFactory
import java.util.Locale

internal class ActionEventFactory(
    private val context: Context,
    private val schema: String,
    private val abGroupProvider: AbGroupProvider,
    private val appInfoProvider: AppInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val lineTvIdProvider: ServiceIdProvider,
    private val sessionInformationProvider: SessionInformationProvider,
    private val userInformationProvider: UserInformationProvider
) : EventFactory<MetadataAction, ActionEvent>(MetadataAction::class.java, ActionEvent::class.java) {

    /**
     * Shared Gson, used only to turn a non-empty A/B group result into JSON text for UserInfo.
     */
    private val gson = Gson()
    override fun create(eventContext: EventContext<MetadataAction>): ActionEvent {
        // May be null when the event supplied no bundle; the ActionContext then gets a null app
        // context.
        val appContext = eventContext.getBundle()
        val deviceInfo = DeviceInfo(
            language = Locale.getDefault().language,
            width = ScreenMetrics.sizeOf(context).x,
            height = ScreenMetrics.sizeOf(context).y,
            platform = deviceInfoProvider.getPlatform(),
            osVersion = deviceInfoProvider.getOsVersion(),
            channel = deviceInfoProvider.getChannel(),
            model = deviceInfoProvider.getModel(),
            deviceId = deviceInfoProvider.getDeviceId(),
            advertisingId = deviceInfoProvider.getAdvertisingId(),
            screenDensity = deviceInfoProvider.getScreenDensity()
        )
        // Missing values fall back to fixed markers instead of null. A null session id or a blank
        // account id becomes the undefined marker, and a null member id becomes the guest marker.
        // An empty A/B group result becomes the literal "{}" and is not passed to Gson.
        val userInfo = UserInfo(
            sessionId = sessionInformationProvider.sessionId ?: "__UNDEFINED_DEFAULT_VALUE__",
            accountId = appInfoProvider.getAccountId().takeIf { it.isNotBlankText() } ?: "__UNDEFINED_DEFAULT_VALUE__",
            memberId = userInformationProvider.getMemberId() ?: "__GUEST__",
            loggedIn = userInformationProvider.isLoggedIn(),
            abGroup = abGroupProvider.getAbGroups().takeIf { it.isNotEmpty() }?.let { gson.toJson(it) } ?: "{}"
        )
        // A null title or null episode info from the content falls back to a fixed literal, so
        // neither ContentInfo field is built from a null here.
        val contentInfo = ContentInfo(
            vodTitle = eventContext.getContent().getVodTitle() ?: "__UNDEFINED_DEFAULT_VALUE__",
            episodeInfo = eventContext.getContent().getEpisodeInfo() ?: "d56000d0-e7f5-476e-a679-2540a74d6f98"
        )
        val sessionInfo = SessionInfo(
            serviceId = lineTvIdProvider.getServiceId(),
            appDeployVersion = appInfoProvider.getDeployVersion(),
            contentInfo = contentInfo
        )
        // The player app context is looked up under "appContext.player", the key
        // BaseActionEvent.toBundle uses. The tracked action from the event context is passed along
        // unchanged.
        return ActionEvent(
            ActionContext(
                schema,
                deviceInfo,
                userInfo,
                sessionInfo,
                appContext?.getBundleValue("appContext.player")
            ),
            eventContext.getEvent()
        )
    }

}
