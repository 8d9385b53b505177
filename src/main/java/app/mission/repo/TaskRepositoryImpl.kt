/*
 * Maps catalog API responses into home-screen domain models. loadTasks flattens the catalog list,
 * keeps started items of accepted program types and converts each one, while loadDrama converts a
 * single detail response. The private mappers form a chain from item to schedule to programs and
 * live program, replacing missing strings with empty strings and missing ids or ratings with fixed
 * defaults.
 */
package app.mission.repo

import io.reactivex.rxjava3.core.Single
import app.home.model.Fast
import app.home.model.FastInfo
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.home.model.FastSchedule
import app.home.model.ProgramType
import catalog.CatalogApi
import catalog.dto.CatalogDetail
import catalog.dto.CatalogItem
import catalog.dto.DramaDto
import catalog.dto.MissionGroupDto
import catalog.dto.MissionItemDto

class TaskRepositoryImpl(
    private val fastApiClient: CatalogApi
) : TaskRepository {

    override fun loadTasks(): Single<List<Fast>> = fastApiClient.fetchCatalogList()
        .toObservable()
        .flatMapIterable { it.asIterable() }
        .filter {
            // Keep items that have already started and have one of the accepted types.
            val now = System.currentTimeMillis()
            // A null scheduleType gives a null type, which matches none of the accepted types, so
            // that item is dropped.
            val type = it.scheduleType?.let { raw -> ProgramType.fromValue(raw) }
            // createdAt is compared with the current epoch millis, so an item created at 1000
            // passes when now is 1000 or later and is dropped at 999.
            now >= it.createdAt && (type == ProgramType.Selected
                    || type == ProgramType.Marathon
                    || type == ProgramType.Live)
        }
        .map { it.toDomainTask() }
        .toList()

    private fun CatalogItem.toDomainTask(): Fast = Fast(
        id = id,
        title = title.orEmpty(),
        scheduleType = scheduleType.orEmpty(),
        landscapePosterUrl = landscapePosterUrl.orEmpty(),
        portraitPosterUrl = portraitPosterUrl.orEmpty(),
        createdAt = createdAt,
        currentSchedule = currentSchedule?.toDomainMissionSchedule(),
        nextSchedule = nextSchedule?.toDomainMissionSchedule()
    )

    private fun MissionGroupDto.toDomainMissionSchedule(): FastSchedule {
        // Null programs become an empty list, so the duration sums to 0; programs of 1000 and 2000
        // ms give 3000.
        val programList = programs.orEmpty()
        return FastSchedule(
            id = id,
            startedAt = startedAt,
            durationMillis = programList.sumOf { it.durationMillis },
            programs = programList.map { it.toDomainMissionItem() },
            liveProgram = liveProgram?.toDomainReward()
        )
    }

    private fun CatalogDetail.toDomainMission() = FastInfo(
        title = title.orEmpty(),
        scheduleType = scheduleType.orEmpty(),
        landscapePosterUrl = landscapePosterUrl.orEmpty(),
        portraitPosterUrl = portraitPosterUrl.orEmpty(),
        createdAt = createdAt,
        currentSchedule = currentSchedule?.toDomainMissionSchedule(),
        nextSchedule = nextSchedule?.toDomainMissionSchedule()
    )

    private fun MissionItemDto.toDomainMissionItem() = FastProgram(
        dramaId = dramaId.orEmpty(),
        dramaName = dramaName.orEmpty(),
        episodeId = episodeId,
        episodeName = episodeName ?: "",
        areaId = areaId,
        landscapePosterUrl = landscapePosterUrl.orEmpty(),
        portraitPosterUrl = portraitPosterUrl.orEmpty(),
        durationMillis = durationMillis,
        contentRatingId = contentRatingId ?: 0
    )

    /**
     * A missing id becomes -1 and a missing rating becomes 0.
     */
    private fun DramaDto.toDomainReward() = FastLiveProgram(
        id = id ?: -1,
        playbackUrl = playbackUrl.orEmpty(),
        adType = adType.orEmpty(),
        liveProgramName = liveProgramName.orEmpty(),
        landscapePosterUrl = landscapePosterUrl.orEmpty(),
        portraitPosterUrl = portraitPosterUrl.orEmpty(),
        liveSource = liveSource.orEmpty(),
        contentRatingId = contentRatingId ?: 0
    )

    /**
     * Unlike loadTasks, this applies no start-time or type filter.
     */
    override fun loadDrama(dramaId: Int): Single<FastInfo> = fastApiClient.fetchCatalogItem(dramaId)
        .map { it.toDomainMission() }
}
