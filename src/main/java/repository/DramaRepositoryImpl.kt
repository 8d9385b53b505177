package repository

import Nf.p_2
import api.ApiBtsInfo
import api.model.ApiCategory
import api.ApiDrama
import api.ApiDramaInfo
import api.model.ApiEpisode
import api.ApiFilterItem
import api.ApiFilterResult
import api.ApiIdRef
import api.ApiTag
import api.model.ContentCast
import apiitem.ApiBtsDetail
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import app.model2.GenreItem
import app.model2.Package
import contentapi.ApiDramaDetail
import contentapi.ApiGenre
import dramaapi.DramaApiClient
import app.database.model.DownloadRecord
import app.database.model.DramaEntity
import app.database.model.TagRecord
import ig.a_2
import app.drama.display.LabelMapper
import drama.model.ActorInfo
import drama.model.BtsDetail
import drama.model.BtsInfo
import model.DramaInfo
import drama.model.Episode
import drama.model.FilterData
import drama.model.FilterResult
import drama.model.Genre
import app.network.retry.AccessTokenRetry
import app.catalog.CatalogApi
import java.util.Date

/**
 * Turns nullable API models into domain models. Missing strings become "", missing lists become
 * empty lists, and missing Int ids become 0.
 */
class DramaRepositoryImpl(
    private val dramaApiClient: DramaApiClient,
    private val contentSearchApiClient: CatalogApi,
    private val labelTransformer: LabelMapper,
    private val db: BriveTecDatabase,
) : DramaRepository {

    /**
     * A genre without an id maps to id 0, so every id-less genre collapses to the same value.
     */
    private fun toCategoryEntity(genre: ApiGenre): GenreItem {
        return GenreItem(id = genre.id ?: 0)
    }

    private fun toSeasonEntity(detail: ApiDramaDetail): Package {
        return Package(
            id = detail.id ?: 0,
            name = detail.name ?: "",
            title = detail.title ?: "",
            description = detail.description ?: "",
            paywallTile = detail.paywallTile ?: "",
            categories = detail.categories?.map { toCategoryEntity(it) } ?: listOf(),
        )
    }

    private fun toPerson(contact: ContentCast): ActorInfo {
        return ActorInfo(
            name = contact.name,
            characterName = contact.characterName ?: "",
            characterImageUrl = contact.characterImageUrl ?: "",
        )
    }

    private fun toTagItem(item: ApiBtsDetail): BtsDetail {
        return BtsDetail(
            portraitImageUrl = item.portraitImageUrl ?: "",
            description = item.description ?: "",
            release = item.release,
        )
    }

    private fun toSeason(season: ApiBtsInfo): BtsInfo {
        return BtsInfo(
            episodeId = season.episodeId,
            name = season.name ?: "",
            landscapeImageUrl = season.landscapeImageUrl ?: "",
            description = season.description ?: "",
            releaseInfo = season.releaseInfo?.map { toTagItem(it) } ?: listOf(),
        )
    }

    /**
     * A missing contentType defaults to "drama". A missing premiereTimestamp becomes the time of
     * mapping, so the same response mapped twice can give different timestamps.
     */
    private fun toDrama(drama: ApiDramaInfo): DramaInfo {
        return DramaInfo(
            dramaId = drama.dramaId ?: "",
            contentType = drama.contentType ?: "drama",
            landscapeImageUrl = drama.landscapeImageUrl ?: "",
            landscapeThumbUrl = drama.landscapeThumbUrl ?: "",
            portraitImageUrl = drama.portraitImageUrl,
            portraitThumbUrl = drama.portraitThumbUrl ?: "",
            posterThumbUrl = drama.posterThumbUrl ?: "",
            score = drama.score,
            reviewCount = drama.reviewCount,
            totalEpisodes = drama.totalEpisodes,
            premiereDate = drama.premiereDate,
            productionDate = drama.productionDate ?: "",
            projectName = drama.projectName ?: "",
            projectId = drama.projectId,
            projectImpressionId = drama.projectImpressionId,
            tvBadgeId = drama.tvBadgeId,
            tvStatusId = drama.tvStatusId,
            labelTypeIds = drama.labelTypeIds?.map { labelTransformer.toLabelFromItem(it) } ?: listOf(),
            free = drama.free,
            latest = drama.latest,
            synopsisPreview = drama.synopsisPreview ?: "",
            premiereTimestamp = drama.premiereTimestamp ?: Date(),
            lead = drama.lead?.map { toPerson(it) } ?: listOf(),
            bts = drama.bts?.map { toSeason(it) } ?: listOf(),
            episodes = drama.episodes?.map { toEpisode(drama.dramaId ?: "", drama.landscapeImageUrl ?: "", drama.portraitThumbUrl ?: "", it) } ?: listOf(),
            highlights = drama.highlights?.map { toHighlight(it) } ?: listOf(),
            userRating = drama.userRating ?: listOf(),
        )
    }

    /**
     * The id field gets the drama id passed in. The episode's own id goes to episodeId.
     */
    private fun toEpisode(dramaId: String, dramaName: String, landscapeThumbUrl: String, episode: ApiEpisode): Episode {
        return Episode(
            id = dramaId,
            dramaName = dramaName,
            landscapeThumbUrl = landscapeThumbUrl,
            episodeId = episode.episodeId,
            synopsis = episode.synopsis ?: "",
            episodeNumber = episode.episodeNumber,
            free = episode.free,
            premiereTimestamp = episode.premiereTimestamp,
            packages = episode.packages?.map { toSeasonEntity(it) } ?: listOf(),
            labelTypes = episode.labelTypes?.map { labelTransformer.toLabel(it) } ?: listOf(),
        )
    }

    private fun toRelatedItem(item: ApiFilterItem): FilterData {
        return FilterData(
            id = item.id ?: "",
            landscapeImageUrl = item.landscapeImageUrl ?: "",
            portraitImageUrl = item.portraitImageUrl ?: "",
            synopsisPreview = item.synopsisPreview ?: "",
            contentType = item.contentType ?: "",
            labels = item.labels?.map { labelTransformer.toLabelFromItem(it) } ?: listOf(),
            episodeCount = item.episodeCount,
            score = item.score,
            impressionId = item.impressionId ?: "",
            tvBadgeId = item.tvBadgeId,
        )
    }

    private fun toDramaPage(result: ApiFilterResult): FilterResult {
        return FilterResult(
            totalCount = result.totalCount,
            sorting = result.sorting ?: "",
            order = result.order,
            group = result.group,
            data = result.data?.map { toRelatedItem(it) } ?: listOf(),
        )
    }

    private fun toHighlight(category: ApiCategory): Genre {
        return Genre(
            id = category.id,
            name = category.name ?: "",
            description = category.description ?: "",
        )
    }

    /**
     * The returned value is whatever toDrama builds, so its fields are never null even when the
     * response leaves them out.
     */
    override fun getDrama(dramaId: String): p_2<DramaInfo> {
        return dramaApiClient.getDramaDetail(dramaId)
            .e(AccessTokenRetry.transformer())
            .s(::toDrama)
    }

    override fun browseDramas(page: Int, sortType: String, orderType: String, genre: String): p_2<FilterResult> {
        return contentSearchApiClient.fetchList(page, sortType, orderType, genre)
            .e(AccessTokenRetry.transformer())
            .s(::toDramaPage)
    }

    override fun syncAllDramas(): p_2<List<DramaEntity>> {
        return dramaApiClient.getAllDramas()
            .e(AccessTokenRetry.transformer())
            .p { dramas: List<ApiDrama> ->
                val list = mutableListOf<DramaEntity>()
                val programList = mutableListOf<DownloadRecord>()
                val cacheList = mutableListOf<TagRecord>()
                val cacheMap = mutableMapOf<Int, TagRecord>()
                dramas.forEach { drama ->
                    val entity = DramaEntity()
                    // A fresh entity is built for every drama in the response. No stored values
                    // are merged in.
                    entity.dramaId = drama.dramaId
                    entity.name = drama.name
                    // Keywords are always reset to empty on sync.
                    entity.keywords = ""
                    entity.portraitImageUrl = drama.portraitImageUrl
                    entity.landscapeImageUrl = drama.landscapeImageUrl
                    entity.squareImageUrl = drama.squareImageUrl
                    entity.contentType = drama.contentType
                    entity.status = drama.status
                    entity.episodeCount = drama.episodeCount
                    entity.latestEpisode = drama.latestEpisode
                    val genres: List<ApiIdRef>? = drama.genres
                    // Genre ids are stored as strings. A null genre list stays null rather than
                    // becoming empty.
                    val genreIds: java.util.ArrayList<String>? = genres?.map { it.id.toString() }?.let { java.util.ArrayList(it) }
                    entity.genreIds = genreIds
                    entity.releaseYear = drama.releaseYear
                    entity.region = drama.region
                    entity.language = drama.language
                    entity.rating = drama.rating
                    // Example: a rating of 4.5 gives a ratingScore of 45000, and a null rating
                    // gives 0.
                    val rating = drama.rating
                    // The rating is also stored as an integer scaled by 10000
                    entity.ratingScore = ((rating?.toFloat() ?: 0f) * 10000).toInt()
                    entity.summary = drama.summary
                    val date = drama.releaseDate
                    // A null releaseDate is stored as timestamp 0.
                    entity.releaseTimestamp = date?.time ?: 0L
                    entity.badge = drama.badge
                    // Each drama and tag pair adds one DownloadRecord, with fileName set to the
                    // drama id and retryCount set to the tag id. Repeated pairs are not merged.
                    drama.tags?.forEach { tag: ApiTag ->
                        val record = DownloadRecord()
                        record.fileName = drama.dramaId
                        record.retryCount = tag.id
                        programList.add(record)
                        val tagRecord = TagRecord()
                        tagRecord.count = tag.id
                        tagRecord.name = tag.name
                        tagRecord.code = tag.code
                        // Keying by tag id keeps one TagRecord per id across all dramas. When two
                        // dramas carry the same id, the later name and code win.
                        cacheMap[tag.id] = tagRecord
                    }
                    list.add(entity)
                }
                // mutableMapOf keeps insertion order, so tags are listed in the order their id was
                // first seen.
                for ((_, value) in cacheMap) {
                    cacheList.add(value)
                }
                // The three inserts run one after another: dramas, then drama and tag links, then
                // tags. If one throws, the later ones do not run and the earlier rows remain.
                val dramaDao = db.historyDao
                val entityArray = list.toTypedArray()
                dramaDao.insert(*entityArray)
                val programDao = db.programDao
                val recordArray = programList.toTypedArray()
                programDao.insert(*recordArray)
                val cacheDao = db.cacheDao
                val tagArray = cacheList.toTypedArray()
                cacheDao.insert(*tagArray)
                // The list built in memory is returned, not rows read back from the database.
                p_2.r(list)
            }
    }

    /**
     * The keyword goes to historyDao.search unchanged. An empty keyword is not filtered out here.
     */
    override fun searchLocalDramas(keyword: String): p_2<List<DramaEntity>> {
        return p_2.q {
            db.historyDao.search(keyword)
        }.E(a_2.c())
    }
}
