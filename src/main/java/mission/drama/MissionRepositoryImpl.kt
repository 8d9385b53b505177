package mission.drama

import io.reactivex.rxjava3.core.Single
import logging.Logger
import app.common.PlatformParams
import app.mission.remote.AdUrlBuilder
import app.mission.remote.CumulatedTime
import app.mission.remote.ExecuteResult
import app.mission.remote.Mission
import app.mission.client.MissionApiRepository
import app.provider.AppInfoProvider
import app.provider.DeviceInfoProvider
import app.provider.SessionInfoProvider
import app.mission.MissionAccumulateEnvelop
import app.mission.MissionCumulatedTime
import app.mission.MissionInfo
import app.mission.MissionRuleInfo
import app.mission.MissionStatus
import app.mission.MissionStatusEnvelop
import app.mission.RuleType
import app.network.retry.AccessTokenRetry
import android.annotation.SuppressLint
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import app.network.ApiResponse

class MissionRepositoryImpl(
  private val missionApiClient: MissionApiRepository,
  private val db: BriveTecDatabase,
  private val appInfoProvider: AppInfoProvider,
  private val deviceInfoProvider: DeviceInfoProvider,
  private val sessionInfoProvider: SessionInfoProvider
) : MissionRepository {
  /**
   * Used as the log tag.
   */
  private val className = MissionRepositoryImpl::class.java.simpleName

  override fun fetchDramaMissions(
    dramaId: String,
    page: Int
  ): Single<List<MissionInfo>> {
    return missionApiClient.fetchDramaMissions(dramaId, page)
        .compose(AccessTokenRetry.retryPolicy())
        .toObservable()
        .flatMapIterable { it }
        .map { it.toDramaEntity() }
        // collect the mapped items into a list
        .toList()
  }

  /**
   * Missing text fields become empty strings and a missing status becomes UNKNOWN, so MissionInfo
   * never holds nulls there.
   */
  private fun Mission.toDramaEntity() = MissionInfo(
      missionId(),
      code() ?: "",
      name() ?: "",
      description() ?: "",
      startTimestamp(),
      endTimestamp(),
      thumbUrl() ?: "",
      campaignUrl() ?: "",
      rule().toDramaMetadata(),
      status()?.let { MissionStatus.fromValue(it) } ?: MissionStatus.UNKNOWN,
      totalCumulatedTimeInMillis()
  )

  // A missing rule falls back to unknown types and a zero threshold.
  private fun AdUrlBuilder?.toDramaMetadata(): MissionRuleInfo {
    return MissionRuleInfo(
        ruleType = this?.ruleType()?.let { RuleType.fromValue(it) } ?: RuleType.Unknown,
        stepType = this?.step()?.stepType()?.let { MissionRuleInfo.StepType.fromValue(it) }
            ?: MissionRuleInfo.StepType.Unknown,
        thresholdInMillis = (this?.step()?.thresholdInMilli() ?: 0L) * 1000
    )
  }

  override fun fetchDramaRewards(
    dramaId: String,
    page: Int
  ): Single<List<MissionCumulatedTime>> {
    return missionApiClient.fetchDramaRewards(dramaId, page)
        .compose(AccessTokenRetry.retryPolicy())

        .K()

        .H { it }
        .R { it.toBadge() }
        // collect the mapped items into a list
        .n0()
  }

  /**
   * Nothing is returned to the caller; success does nothing and errors are only logged.
   */
  @SuppressLint("CheckResult")
  override fun refresh() {
    missionApiClient.refresh()
        .compose(AccessTokenRetry.retryPolicy())
        .subscribe(
            {
            },
            {
              Logger.error(className, "Update status occur exception.", it)
            }
        )
  }

  override fun fetchMissionStatus(missionId: Int, dramaId: String, type: String): Single<MissionStatusEnvelop> {
    // When parsing yields null, a default PlatformParams is sent instead of failing.
    val appInfo = PlatformParams.parse(appInfoProvider.platformKey()) ?: PlatformParams()
    val androidId = deviceInfoProvider.deviceId()
    val deviceModel = deviceInfoProvider.deviceModel()
    // With no session yet, an empty session id is sent.
    val sessionId = sessionInfoProvider.sessionId ?: ""
    val applicationId = appInfoProvider.appId()

    return missionApiClient.fetchMissionStatus(
        missionId, dramaId, type,
        appInfo.appVersion(), appInfo.buildNumber(), appInfo.appId(),
          androidId, deviceModel, sessionId, applicationId)
        .y(3L)
        .s { it.toMissionStatus(missionId) }
  }

  /**
   * The flag is true exactly when a status was obtained; otherwise it is false and the status is
   * null.
   */
  private fun ExecuteResult.toMissionStatus(missionId: Int): MissionStatusEnvelop {
    val status = status()?.let { MissionStatus.fromValue(it) }
    return MissionStatusEnvelop(missionId, status != null, status)
  }

  override fun submitMission(
    missionId: Int,
    dramaId: String,
    episodeId: Int,
    elapsedMillis: Long
  ): Single<MissionAccumulateEnvelop> {
    // The app id comes from appInfoProvider, not from the caller.
    return missionApiClient
        .submitMission(missionId, dramaId, episodeId, appInfoProvider.appId(), elapsedMillis)
        .s { it.toSuccessResult(missionId) }
        // any failure is reported as an unsuccessful result
        .w { toFailureResult(missionId, it) }
  }

  /**
   * Only the mission id and cumulated time are kept.
   */
  private fun CumulatedTime.toBadge() = MissionCumulatedTime(
      missionId(),
      cumulatedTimeInMillis()
  )

  /**
   * Any response that arrives counts as success; its content is not read.
   */
  private fun ApiResponse.toSuccessResult(missionId: Int) = MissionAccumulateEnvelop(
      missionId,
      true)

  /**
   * The throwable is neither logged nor kept; only the mission id and a false flag remain.
   */
  private fun toFailureResult(missionId: Int, throwable: Throwable) = MissionAccumulateEnvelop(
      missionId,
      false)
}
