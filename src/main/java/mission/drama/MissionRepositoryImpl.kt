/*
 * Adapts the mission API client to MissionRepository, turning its wire models into MissionInfo,
 * MissionCumulatedTime and envelope types. List lookups go through the access-token retry
 * transformer, then are flattened, mapped item by item and collected back into one list. Status
 * checks read version, device, session and installation values at call time and retry on error,
 * while time submission turns errors into an unsuccessful envelope instead of failing.
 */
package mission.drama

import io.reactivex.rxjava3.core.Single
import logging.Logger
import app.util.Version as PlatformParams
import app.mission.model.MissionRule as AdUrlBuilder
import app.mission.model.CumulatedTime
import app.mission.model.ExecuteResult
import app.mission.model.Mission
import app.mission.api.MissionRepository as MissionApiRepository
import provider.AccountSession as AppInfoProvider
import provider.DeviceInfoProvider
import provider.CredentialStore as SessionInfoProvider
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
import api.ApiResponse

class MissionRepositoryImpl(
  private val missionApiClient: MissionApiRepository,
  private val db: BriveTecDatabase,
  private val appInfoProvider: AppInfoProvider,
  private val deviceInfoProvider: DeviceInfoProvider,
  private val sessionInfoProvider: SessionInfoProvider
) : MissionRepository {
  private val className = MissionRepositoryImpl::class.java.simpleName

  override fun fetchDramaMissions(
    dramaId: String,
    page: Int
  ): Single<List<MissionInfo>> {
    // An empty page yields an empty list, and an error that gets past the retry transformer
    // reaches the subscriber, since nothing after it handles errors.
    return missionApiClient.loadMissions(dramaId, page)
        .compose(AccessTokenRetry.accessTokenRetryTransformer())
        .toObservable()
        .flatMapIterable { it }
        .map { it.toDramaEntity() }
        // collect the mapped items into a list
        .toList()
  }

  /**
   * Null text fields become empty strings and a missing status becomes MissionStatus.UNKNOWN, so
   * MissionInfo gets no nulls in those slots.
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
    // Each field falls back on its own: a rule with a type but no step keeps its RuleType yet gets
    // UnknownStep and a 0 ms threshold.
    return MissionRuleInfo(
        type = this?.ruleType()?.let { RuleType.fromValue(it) } ?: RuleType.UnknownRule,
        stepType = this?.step()?.stepType()?.let { MissionRuleInfo.StepType.fromValue(it) }
            ?: MissionRuleInfo.StepType.UnknownStep,
        thresholdInMillis = this?.step()?.thresholdInMilli() ?: 0L
    )
  }

  override fun fetchDramaRewards(
    dramaId: String,
    page: Int
  ): Single<List<MissionCumulatedTime>> {
    return missionApiClient.loadCumulatedTimes(dramaId, page)
        .compose(AccessTokenRetry.accessTokenRetryTransformer())

        .toObservable()

        .flatMapIterable { it }
        .map { it.toBadge() }
        // collect the mapped items into a list
        .toList()
  }

  /**
   * The Disposable from subscribe is discarded, which is why the lint check is silenced; callers
   * get no completion signal.
   */
  @SuppressLint("CheckResult")
  override fun refresh() {
    missionApiClient.loadAllMissions()
        .compose(AccessTokenRetry.accessTokenRetryTransformer())
        .subscribe(
            {
            },
            {
              // Success needs no handling; only failures are logged, tagged with this class's
              // simple name.
              Logger.error(className, "Update status occur exception.", it)
            }
        )
  }

  override fun fetchMissionStatus(missionId: Int, dramaId: String, type: String): Single<MissionStatusEnvelop> {
    // If the version string cannot be parsed, a default PlatformParams supplies major, minor and
    // build.
    val appInfo = PlatformParams.parse(appInfoProvider.appVersion()) ?: PlatformParams()
    val androidId = deviceInfoProvider.getPlatform()
    val deviceModel = deviceInfoProvider.getOsVersion()
    // A missing session id is sent as an empty string. These values are read once, so each retry
    // resends the same ones.
    val sessionId = sessionInfoProvider.sessionId ?: ""
    val applicationId = appInfoProvider.getInstallationId()

    return missionApiClient.executeMission(
        missionId, dramaId, type,
        appInfo.major, appInfo.minor, appInfo.build,
          androidId, deviceModel, sessionId, applicationId)
        .retry(3L)
        .map { it.toMissionStatus(missionId) }
  }

  /**
   * The second envelope field is true only when a status came back, e.g. a null status() gives
   * (missionId, false, null).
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
    // Unlike the fetches, this call has no access-token retry, and any emitted response counts as
    // success whatever it contains.
    return missionApiClient
        .accumulateTime(missionId, dramaId, episodeId, appInfoProvider.getInstallationId(), elapsedMillis)
        .map { it.toSuccessResult(missionId) }
        // any failure is reported as an unsuccessful result
        .onErrorReturn { toFailureResult(missionId, it) }
  }

  private fun CumulatedTime.toBadge() = MissionCumulatedTime(
      missionId(),
      cumulatedTimeInMillis()
  )

  private fun ApiResponse.toSuccessResult(missionId: Int) = MissionAccumulateEnvelop(
      missionId,
      true)

  private fun toFailureResult(missionId: Int, throwable: Throwable) = MissionAccumulateEnvelop(
      missionId,
      false)
}
