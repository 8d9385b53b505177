/*
 * Converts network drama, episode, category and package models into the app's display models,
 * turning missing strings into empty text and missing lists into empty ones. toDramaDetail is the
 * entry point. It maps each episode through toEpisodeList, which maps that episode's packages
 * through toGenreSection and toGenreItem and its labels through a LabelMapper. Drama-level id,
 * name and thumbnail are handed down so every Episode carries them. indexById separately turns a
 * list of content records into a lookup map.
 */
package app.tv.player

import api.model.ApiCategory
import api.model.ApiEpisode
import api.model.DramaInfo as ApiDramaInfo
import app.database.model.ContentRecord
import app.drama.display.LabelMapper
import app.model2.GenreItem
import app.model2.Package
import app.platform.AndroidResourceProvider
import com.welsavo.app.brivetec.tv.App
import drama.model.DramaInfo
import drama.model.Episode
import drama.model.Genre
import api.content.ApiDramaDetail
import api.content.ApiGenre
import java.util.Date

class DramaMapper {
    companion object {

        fun toDramaDetail(apiDrama: ApiDramaInfo?): DramaInfo? {
            // A null drama yields null; any other input yields a DramaInfo whose mapped string
            // fields are never null.
            if (apiDrama == null) return null

            val dramaId = apiDrama.dramaId ?: ""
            // A missing type falls back to "drama", not to empty text.
            val dramaType = apiDrama.dramaType ?: "drama"
            val dramaName = apiDrama.dramaName ?: ""
            val introduction = apiDrama.introduction ?: ""
            val thumbUrl = apiDrama.thumbUrl ?: ""
            val thumbVerticalUrl = apiDrama.thumbVerticalUrl ?: ""
            val dramaStatus = apiDrama.dramaStatus ?: ""
            val announcement = apiDrama.announcement ?: ""
            val contentGradeName = apiDrama.contentGradeName ?: ""
            // A missing creation date becomes the moment of mapping, so two mappings of the same
            // answer can differ here.
            val createAt = apiDrama.createAt ?: Date()

            // Each episode receives the already-defaulted id, name and thumbUrl, so a drama with
            // no thumbUrl gives its episodes an empty landscape thumbnail.
            val episodes = apiDrama.episodes?.map { episode ->
                toEpisodeList(dramaId, dramaName, thumbUrl, episode)
            } ?: mutableListOf()

            val categories = apiDrama.categories?.map { category ->
                toCategoryItem(category)
            } ?: emptyList()

            val channelIds = apiDrama.channelIds ?: emptyList()

            // labels and actors always start empty; nothing from the input fills them. The
            // behind-the-scenes clips are the answer's own, empty when it has none.
            return DramaInfo(
                dramaId = dramaId,
                dramaType = dramaType,
                dramaName = dramaName,
                introduction = introduction,
                isVip = apiDrama.isVip,
                thumbUrl = thumbUrl,
                thumbVerticalUrl = thumbVerticalUrl,
                categoryId = apiDrama.categoryId,
                year = apiDrama.year,
                episodeTotal = apiDrama.episodeTotal,
                episodeAvailable = apiDrama.episodeAvailable,
                dramaStatus = dramaStatus,
                announcement = announcement,
                ratingAverage = apiDrama.ratingAverage,
                ratingCount = apiDrama.ratingCount,
                viewCount = apiDrama.viewCount,
                viewCountWeekly = apiDrama.viewCountWeekly,
                labels = mutableListOf(),
                contentGradeId = apiDrama.contentGradeId,
                contentGradeAge = apiDrama.contentGradeAge,
                contentGradeName = contentGradeName,
                createAt = createAt,
                actors = mutableListOf(),
                behindTheScenes = apiDrama.bts ?: mutableListOf(),
                episodes = episodes,
                genres = categories,
                channelIds = channelIds
            )
        }

        /**
         * Passes the id through unchanged; a missing key or alternative becomes empty text.
         */
        private fun toCategoryItem(apiCategory: ApiCategory): Genre {
            return Genre(
                id = apiCategory.id,
                key = apiCategory.key ?: "",
                alternative = apiCategory.alternative ?: ""
            )
        }

        /**
         * Builds a Package from a detail record; the id defaults to 0 and the nested genres become
         * packageGroups.
         */
        private fun toGenreSection(apiDetail: ApiDramaDetail): Package {
            val id = apiDetail.id ?: 0
            val name = apiDetail.name ?: ""
            val type = apiDetail.type ?: ""
            val description = apiDetail.description ?: ""
            val thumbUrl = apiDetail.thumbUrl ?: ""

            val genres = apiDetail.genres?.map { genre ->
                toGenreItem(genre)
            } ?: mutableListOf()

            return Package(
                id = id,
                name = name,
                type = type,
                description = description,
                thumbUrl = thumbUrl,
                packageGroups = genres
            )
        }

        /**
         * Keeps only the genre id, 0 when missing; no other genre field reaches the GenreItem.
         */
        private fun toGenreItem(apiGenre: ApiGenre): GenreItem {
            val id = apiGenre.id ?: 0
            return GenreItem(id)
        }

        fun toEpisodeList(dramaId: String, dramaName: String, landscapeThumbUrl: String, apiEpisodes: ApiEpisode): Episode {
            // Episode id, source id, VIP flag and free timestamp pass through as given; only the
            // name is defaulted.
            val episodeId = apiEpisodes.episodeId
            val episodeName = apiEpisodes.episodeName ?: ""
            val sourceId = apiEpisodes.sourceId
            val isVip = apiEpisodes.isVip
            val freeTimestampMillis = apiEpisodes.freeTimestampMillis

            val genreSections = apiEpisodes.packages?.map { detail ->
                toGenreSection(detail)
            } ?: mutableListOf()

            // A new LabelMapper over a resource provider built from App.instance is created for
            // every label.
            val labels = apiEpisodes.labels?.map { label ->
                LabelMapper(
                    AndroidResourceProvider(App.instance)
                ).toLabel(label)
            } ?: mutableListOf()

            return Episode(
                dramaId = dramaId,
                dramaName = dramaName,
                landscapeThumbUrl = landscapeThumbUrl,
                episodeId = episodeId,
                episodeName = episodeName,
                sourceId = sourceId,
                isVip = isVip,
                freeTimestampMillis = freeTimestampMillis,
                pkgs = genreSections,
                labels = labels
            )
        }

        /**
         * Null or empty input gives null rather than an empty map. Keys are each record's
         * episodeAvailable, and when two records share a value associateBy keeps the later one;
         * e.g. records A then B, both with 5, map 5 to B.
         */
        fun indexById(list: List<ContentRecord>?): Map<Int, ContentRecord>? = if (list.isNullOrEmpty()) null else list.associateBy { it.episodeAvailable }
    }
}
