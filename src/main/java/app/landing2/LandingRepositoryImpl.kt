/*
 * Fetches a campaign landing from the server and decides whether to show it, using an ignore list
 * of landings stored in the database as Pack values. Each fetch first sends the ignored ids, then
 * updates the matching ignore entry's period, drops entries whose isWithinPeriod is false and
 * rewrites the stored list. The landing is returned only if it is enabled, inside its period and
 * not ignored; otherwise the Result carries null. addIgnoredLanding appends an entry in the
 * background, and clearLocalIgnoreList empties the stored list.
 */
package app.landing2

import io.reactivex.rxjava3.core.Single
import app.util.DateUtils
import logging.Logger
import app.util.Result
import app.landing.model.ImageInfo
import app.landing.model.LandingInfo
import app.drama.display.Pack
import app.landing.ApiLandingInfo
import app.landing.ApiLandingMetadata
import app.landing.api.CampaignService
import app.database.model.LandingIgnore
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import android.annotation.SuppressLint
import io.reactivex.rxjava3.schedulers.Schedulers

class LandingRepositoryImpl(
    private val landingApiClient: CampaignService,
    private val db: BriveTecDatabase
) : LandingRepository {

    private val TAG = LandingRepositoryImpl::class.java.simpleName

    /**
     * The request runs on the io scheduler, and the later maps run on the thread that delivers its
     * result. The response is mapped to a LandingInfo, the ignore list is pruned and stored, and
     * then the visible landing is chosen.
     */
    fun fetchLandingInfos(
        userAccessType: String,
        ignoreLandingIds: String
    ): Single<Result<LandingInfo>> = landingApiClient.fetchCampaign(userAccessType, ignoreLandingIds)
        .subscribeOn(Schedulers.io())
        .map { it.toLandingInfo() }
        .map { it.pairWithIgnorePacks() }
        .map { it.selectVisibleLanding() }

    /**
     * Null string fields become empty strings, while startedAt and endedAt are passed through
     * unchanged.
     */
    private fun ApiLandingInfo.toLandingInfo(): LandingInfo = LandingInfo(
        this.id.orEmpty(),
        this.type.orEmpty(),
        this.title.orEmpty(),
        this.imageUrl.orEmpty(),
        this.description.orEmpty(),
        this.startedAt,
        this.endedAt,
        this.metadata.toImageInfo()
    )

    /**
     * A null metadata object gives trialDays 0 and empty code and actionUrl.
     */
    private fun ApiLandingMetadata?.toImageInfo(): ImageInfo = ImageInfo(
        this?.trialDays ?: 0,
        this?.code.orEmpty(),
        this?.actionUrl.orEmpty(),
    )

    // Updates the period of the matching ignored entry, then keeps and stores only entries still in their period.
    private fun LandingInfo.pairWithIgnorePacks(): Pair<LandingInfo, Set<Pack>> {
        val localPacks = loadIgnoreList()
        localPacks.firstOrNull { it.hasId(this.id) }
            ?.run { setTimestamps(this@pairWithIgnorePacks.startedAt, this@pairWithIgnorePacks.endedAt) }
        val cleanedPacks = localPacks.filter { it.isWithinPeriod() }.toSet()
        saveIgnoreList(cleanedPacks)
        return this to cleanedPacks
    }

    /**
     * If any of the three checks fails, null is passed to Result.of, so a landing that is
     * disabled, out of period or ignored is never returned.
     */
    private fun Pair<LandingInfo, Set<Pack>>.selectVisibleLanding(): Result<LandingInfo> {
        val (landingInfo, localPacks) = this
        val selected = if (
            landingInfo.isEnabled
            && DateUtils.isInPeriod(landingInfo.startedAt, landingInfo.endedAt)
            && !localPacks.any { it.hasId(landingInfo.id) }
        ) landingInfo else null

        return Result.of(selected)
    }

    private fun loadIgnoreList(): MutableSet<Pack> =
        try {
            // Each stored row becomes a Pack keyed by its landingPageId. If the read throws, the
            // result is an empty set, so the landing is treated as having no ignores.
            db.channelDao.listEpisodes().orEmpty()
                .map {
                    Pack(
                        id = it.landingPageId,
                        effectiveTimestamp = it.effectiveTimestamp,
                        expiryTimestamp = it.expiryTimestamp,
                    )
                }
                .toMutableSet()
        } catch (ex: Exception) {
            LinkedHashSet()
        }

    private fun saveIgnoreList(packs: Set<Pack>) {
        try {
            // The transaction applies the clear and the insert together. Failures are logged and
            // not rethrown, so callers carry on as if the save worked.
            db.runInTransaction(Runnable {
                writeIgnoreList(packs)
            })

        } catch (ex: Exception) {
            Logger.e(
                TAG,
                "Save local ignore list occur exception",
                ex
            )
        }
    }

    private fun writeIgnoreList(packs: Set<Pack>) {
        // Every row is stamped with the current profile's id.
        val currentProfileId = db.profileDao.getCurrentProfile()?.id.orEmpty()
        val newPacks = packs.map { pack ->
            LandingIgnore(
                effectiveTimestamp = pack.effectiveTimestamp,
                expiryTimestamp = pack.expiryTimestamp,
                landingPageId = pack.id,
                userId = currentProfileId
            )
        }

        // Clearing before inserting makes the stored table hold exactly the given packs.
        db.channelDao.clearEpisodes()
        db.channelDao.saveEpisodes(newPacks)
    }

    private fun clearIgnoreList() {
        saveIgnoreList(emptySet())
    }

    @SuppressLint("CheckResult")
    override fun addIgnoredLanding(info: LandingInfo) {
        // The period is copied from the landing so the entry can later expire through
        // isWithinPeriod.
        val ignoredLanding = Pack(info.id, info.startedAt, info.endedAt)
        // This runs fire-and-forget on the io scheduler. The contains check relies on Pack
        // equality, so adding an equal entry again writes nothing.
        Single
            .fromCallable { loadIgnoreList() }
            .subscribeOn(Schedulers.io())
            .map { packs ->
                if (!packs.contains(ignoredLanding)) {
                    packs.add(ignoredLanding)
                    saveIgnoreList(packs)
                }
            }
            .map {}
            .subscribe({}, { ex ->
                Logger.e(
                    TAG,
                    "Fetch local ignore list occur exception",
                    ex
                )
            })
    }

    // The ids of the locally ignored landings are sent along with the request.
    override fun getLandingInfos(userAccessType: String): Single<Result<LandingInfo>> =
        Single.fromCallable { loadIgnoreList() }
            .subscribeOn(Schedulers.io())
            .toObservable()
            .flatMapIterable { it }
            .map { it.id }
            .toList()
            .flatMap {
                // The id list is sent in Kotlin's List.toString form, so ids a and b go out as
                // "[a, b]", and an empty list goes out as "[]".
                fetchLandingInfos(
                    userAccessType = userAccessType,
                    ignoreLandingIds = it.toString()
                )
            }

    /**
     * No scheduler is set here, so the clear runs on whichever thread subscribes, and it does
     * nothing until it is subscribed.
     */
    override fun clearLocalIgnoreList(): Single<Unit> =
        Single.fromCallable { clearIgnoreList() }

}
