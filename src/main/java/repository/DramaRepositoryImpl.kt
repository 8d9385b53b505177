/*
 * Turns remote drama data into app models and keeps a local copy of the catalogue. Single-drama
 * and list calls go through the API clients and the access-token retry transformer, then are
 * mapped to DramaInfo or FilterResult. syncAllDramas flattens the full remote list into drama
 * rows, drama-to-tag link rows and a deduplicated tag set, then writes all three through the
 * database DAOs. searchLocalDramas reads back only those stored rows, so it finds dramas only
 * after a sync has written them.
 */
package repository

import io.reactivex.rxjava3.core.Single
import api.model.Drama as ApiDrama
import api.model.AdPlayer as ApiFilterResult
import dto.ApiFilterItem
import api.ApiTag
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import dramaclient.DramaApiClient
import app.database.model.DownloadRecord
import app.database.model.DramaEntity
import app.database.model.TagRecord
import io.reactivex.rxjava3.schedulers.Schedulers
import app.drama.display.LabelMapper
import app.tv.player.DramaMapper
import drama.model.DramaInfo
import drama.model.FilterData
import drama.model.FilterResult
import app.network.retry.AccessTokenRetry
import app.catalog.CatalogApi

class DramaRepositoryImpl(
    private val dramaApiClient: DramaApiClient,
    private val contentSearchApiClient: CatalogApi,
    private val labelTransformer: LabelMapper,
    private val db: BriveTecDatabase,
) : DramaRepository {

    /**
     * Missing fields become neutral defaults rather than null: a null id gives contentId "0" and
     * id 42 gives "42". Absent counts give 0 and absent tags give an empty label list.
     * publishStatusLabel is always empty.
     */
    private fun toRelatedItem(item: ApiFilterItem): FilterData {
        return FilterData(
            contentId = (item.id ?: 0).toString(),
            type = item.subtitle ?: "",
            name = item.name ?: "",
            landscapePosterUrl = item.landscapePosterUrl ?: "",
            portraitPosterUrl = item.portraitPosterUrl ?: "",
            labels = item.tags?.map { labelTransformer.toLabel(it) } ?: listOf(),
            episodeTotal = item.totalEps ?: 0,
            episodeAvailable = item.currentEps ?: 0,
            publishStatusLabel = "",
            isVip = item.svod ?: false,
        )
    }

    /**
     * code, total and took are copied as they are; only msg and data get defaults, so a response
     * without data yields an empty list rather than null.
     */
    private fun toDramaPage(result: ApiFilterResult): FilterResult {
        return FilterResult(
            code = result.code,
            msg = result.msg ?: "",
            total = result.total,
            took = result.took,
            data = result.data?.map { toRelatedItem(it) } ?: listOf(),
        )
    }

    /**
     * The returned value is whatever DramaMapper builds, so its fields are never null even when the
     * response leaves them out; it gives null only for a null drama, which a Single never emits.
     */
    override fun getDrama(dramaId: String): Single<DramaInfo> {
        return dramaApiClient.getDramaInfo(dramaId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map { DramaMapper.toDramaDetail(it)!! }
    }

    override fun browseDramas(page: Int, sortType: String, orderType: String, genre: String): Single<FilterResult> {
        // The four filter arguments are forwarded unchanged, and each API item is then converted
        // by toRelatedItem.
        return contentSearchApiClient.fetchList(page, sortType, orderType, genre)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map(::toDramaPage)
    }

    override fun syncAllDramas(): Single<List<DramaEntity>> {
        return dramaApiClient.getAllDramas()
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .flatMap { dramas: List<ApiDrama> ->
                val list = mutableListOf<DramaEntity>()
                // Holds one link per drama and tag pair with no deduplication, so two dramas that
                // both carry tag 5 give two records.
                val programList = mutableListOf<DownloadRecord>()
                val cacheList = mutableListOf<TagRecord>()
                // Keyed by tag id so a tag shared by several dramas is stored once; for a repeated
                // id the last TagRecord seen wins.
                val cacheMap = mutableMapOf<Int, TagRecord>()
                dramas.forEach { drama ->
                    val entity = DramaEntity()
                    entity.dramaId = drama.dramaId
                    entity.dramaName = drama.name
                    entity.introduction = drama.introduction
                    entity.isVip = drama.isVip
                    entity.thumbUrl = drama.thumbUrl
                    entity.thumbVerticalUrl = drama.thumbVerticalUrl
                    entity.categoryId = drama.categoryId
                    entity.year = drama.year
                    entity.episodeTotal = drama.episodeTotal
                    entity.episodeAvailable = drama.episodeAvailable
                    entity.dramaStatus = drama.dramaStatus
                    entity.ratingAverage = drama.ratingAverage
                    entity.ratingCount = drama.ratingCount
                    entity.viewCount = drama.viewCount
                    entity.viewCountWeekly = drama.viewCountWeekly
                    val date = drama.createAt
                    // A null createdAt is stored as timestamp 0.
                    entity.createAt = date?.time ?: 0L
                    drama.tags?.forEach { tag: ApiTag ->
                        val record = DownloadRecord()
                        // The link row reuses DownloadRecord: fileName carries the drama id and
                        // retryCount carries the tag id.
                        record.fileName = drama.dramaId
                        record.retryCount = tag.id
                        programList.add(record)
                        val tagRecord = TagRecord()
                        // TagRecord.count carries the tag id, matching the key used in cacheMap.
                        tagRecord.count = tag.id
                        tagRecord.name = tag.name
                        tagRecord.code = tag.code
                        cacheMap[tag.id] = tagRecord
                    }
                    list.add(entity)
                }
                // mutableMapOf keeps first-insertion order, so tags are written in the order each
                // id first appeared.
                for ((_, value) in cacheMap) {
                    cacheList.add(value)
                }
                // The three tables are replaced one after another: dramas, then drama and tag links, then
                // tags. If one throws, the later ones do not run and the earlier rows remain.
                val dramaDao = db.historyDao
                val entityArray = list.toTypedArray()
                dramaDao.replaceAll(*entityArray)
                val programDao = db.programDao
                val recordArray = programList.toTypedArray()
                programDao.replaceMappings(*recordArray)
                val cacheDao = db.cacheDao
                val tagArray = cacheList.toTypedArray()
                cacheDao.insertActors(*tagArray)
                // The emitted list is the entities built above, not a re-read from the database.
                Single.just(list)
            }
    }

    /**
     * The keyword goes to historyDao.searchByName unchanged. An empty keyword is not filtered out here.
     */
    override fun searchLocalDramas(keyword: String): Single<List<DramaEntity>> {
        // fromCallable defers the query until subscription, and subscribeOn moves it to the io
        // scheduler; a thrown exception becomes an error signal.
        return Single.fromCallable {
            db.historyDao.searchByName(keyword)
        }.subscribeOn(Schedulers.io())
    }
}
