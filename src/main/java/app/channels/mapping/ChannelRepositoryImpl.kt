/*
 * Fetches channel data through ChannelApiClient and maps its nullable DTOs into domain Channel
 * objects. getItems builds shallow channels whose sorts, dimensions and placements are empty
 * lists. updateItem fills those three lists by zipping a detail request and a placements request
 * for the same channel id. Every request passes through the access-token retry transformer before
 * mapping. Missing DTO fields fall back to defaults such as empty strings, 0 or -1, and
 * user-facing labels come from ResourceProvider strings formatted with channel, section or sort
 * values.
 */
package app.channels.mapping

import io.reactivex.rxjava3.core.Single
import app.network.retry.AccessTokenRetry
import app.channel.model.Channel
import app.channel.model.Dimension
import app.channel.model.Option
import app.channel.model.OptionGroup
import app.channel.model.Sort
import app.drama.display.DramaSimple
import app.drama.display.Label
import app.drama.display.Placement
import app.drama.display.WatchItem
import dto.ApiChannel
import dto.ApiChannelDto
import dto.ApiDramaTag
import dto.ApiFilterItem
import dto.ApiItemRef
import dto.ApiPlacement2
import dto.ApiSection
import dto.ApiSortOrder
import channel.ChannelApiClient
import resource.ResourceProvider

/**
 * Репозиторий каналов, преобразующий DTO → domain объекты.
 */
class ChannelRepositoryImpl(
    private val apiClient: ChannelApiClient,
    private val resourceProvider: ResourceProvider
) : ContentRepository {

    /**
     * The result keeps the API order, and each Channel carries empty sorts, dimensions and
     * placements until updateItem is called for it.
     */
    override fun getItems(): Single<List<Channel>> {
        return apiClient.fetchChannels()
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map { channels ->
            return@map mapChannels(channels)
        }
    }

    /**
     * Zip emits only when both requests succeed, and an error from either fails the whole result.
     * The returned copy keeps every field of item except placements, sorts and dimensions.
     */
    override fun updateItem(item: Channel): Single<Channel> {
        val apiChannel = apiClient.fetchChannelDetail(item.channelId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
        val apiPlacements = apiClient.fetchPlacements(item.channelId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
        return Single.zip(apiChannel, apiPlacements) { channel, placements ->
            return@zip buildChannel(
                current = item,
                apiChannel = channel,
                apiPlacementsV2 = placements
            )
        }
    }

    private fun buildChannel(
        current: Channel,
        apiChannel: ApiChannel,
        apiPlacementsV2: List<ApiPlacement2>
    ): Channel {

        // every option id of a group points to the full option list of that group
        val channelOptions: Map<Int, List<Option>> = apiChannel.info?.groups?.flatMap { group ->
            val options = group.itemRefs?.map { mapItemRef(it) }.orEmpty()
            // Example: a group with refs of ids 3 and 5 yields the pairs 3→[3,5] and 5→[3,5]. If
            // the same id appears in two groups, toMap keeps the pair from the later group.
            return@flatMap options.map { option ->
                return@map option.id to options
            }
        }?.toMap().orEmpty()

        // Only the placement types album, filter and top10 are kept, in API order. Any other type,
        // including a null type, is dropped by returning null.
        val channelPlacements = apiPlacementsV2.mapNotNull { v2 ->
            return@mapNotNull when (v2.type) {
                "album", "filter", "top10" -> {
                    val placement = mapPlacement(placement = v2, channelName = current.name)
                    if (v2.type == "filter") {
                        // Each OptionGroup placeholder from mapPlacement is rebuilt with the
                        // options found under its own id in channelOptions, a map keyed by item
                        // ref id. The leading group with id -1 therefore gets options only if some
                        // item ref has id -1. Ids without a match get an empty list.
                        val filterOptions = placement.items.map { option ->
                            when (option) {
                                is OptionGroup -> {
                                    OptionGroup(
                                        id = option.id,
                                        title = option.title,
                                        options = channelOptions[option.id].orEmpty(),
                                    )
                                }

                                else -> option
                            }
                        }
                        placement.copy(items = filterOptions)
                    } else {
                        placement
                    }
                }

                else -> null
            }
        }

        // Sorts and dimensions keep API order, and a missing info block or list gives an empty
        // list.
        val channelSorts = apiChannel.info?.sortOrders?.map(::mapSortOrder).orEmpty()
        val channelDimensions = apiChannel.info?.sections?.map(::mapSection).orEmpty()

        return current.copy(
            placements = channelPlacements,
            sorts = channelSorts,
            dimensions = channelDimensions,
        )
    }

    private fun mapChannels(channels: List<ApiChannelDto>): List<Channel> {
        return channels.map { apiChannel -> mapChannelDto(apiChannel) }
    }

    private fun mapChannelDto(dto: ApiChannelDto): Channel {
        // Null fields take these defaults: id 1, priority 1, rating id 0, rating age -1, and empty
        // strings. The three detail lists start empty.
        return Channel(
            channelId = dto.id ?: 1,
            name = dto.name.orEmpty(),
            priority = dto.priority ?: 1,
            description = dto.description.orEmpty(),
            bannerUrl = dto.bannerUrl.orEmpty(),
            bannerSwatchColor = dto.bannerSwatchColor.orEmpty(),
            contentRatingId = dto.contentRatingId ?: 0,
            contentRatingAge = dto.contentRatingAge ?: -1,
            contentRatingName = dto.contentRatingName.orEmpty(),
            sorts = emptyList(),
            dimensions = emptyList(),
            placements = emptyList()
        )
    }

    private fun mapSection(section: ApiSection): Dimension {
        // A mutable list is used so the synthetic options can be placed around the mapped item
        // refs.
        val options = ArrayList<Option>()
        section.itemRefs?.forEach { itemRef ->
            options.add(mapItemRef(itemRef))
        }
        val title = section.name.orEmpty()
        val anyTitle = resourceProvider.getString(2131951948, title)
        // The synthetic option with id -1 goes first, with both key and alternative set to the
        // formatted resource text. For example, refs [7, 8] become [-1, 7, 8], and type 2 appends
        // -2 at the end.
        options.add(0, Option(-1, anyTitle, anyTitle))
        if (section.type == 2) {//исключающая
            val titleExcept = resourceProvider.getString(2131951953)
            options.add(Option(-2, titleExcept, titleExcept))
        }
        return Dimension(
            id = section.id,
            label = title,
            options = options
        )
    }

    private fun mapFilterItem(item: ApiFilterItem): DramaSimple {
        val labels: MutableList<Label> = mutableListOf()
        val tags: List<ApiDramaTag> = item.tags.orEmpty()
        // Each tag becomes a Label in tag order, so null tags give no labels.
        tags.forEach { itemTag ->
            labels.add(
                Label(
                    id = itemTag.id ?: 0,
                    text = itemTag.text.orEmpty(),
                    textColor = itemTag.textColor.orEmpty(),
                    bgColor = itemTag.bgColor.orEmpty()
                )
            )
        }
        // The numeric id is turned into a string, so a null id becomes "0". The subtitle is stored
        // as type.
        return DramaSimple(
            dramaId = (item.id ?: 0).toString(),
            dramaName = item.name.orEmpty(),
            portraitPosterUrl = item.portraitPosterUrl.orEmpty(),
            landscapePosterUrl = item.landscapePosterUrl.orEmpty(),
            labels = labels,
            totalEps = item.totalEps ?: 0,
            currentEps = item.currentEps ?: 0,
            releasedEpsCount = item.releasedEps ?: 0,
            introduction = item.introduction.orEmpty(),
            svod = item.svod ?: false,
            year = item.year ?: 0,
            totalViews = item.totalViews.orEmpty(),
            weeklyViews = item.weeklyViews ?: 0,
            contentRatingId = item.contentRatingId ?: 0,
            contentRatingAge = item.contentRatingAge ?: 0,
            contentRatingName = item.contentRatingName.orEmpty(),
            type = item.subtitle.orEmpty(),
        )
    }

    /**
     * The id passes through unchanged, while key and alternative default to empty strings.
     */
    private fun mapItemRef(ref: ApiItemRef): Option {
        return Option(
            id = ref.id,
            key = ref.key.orEmpty(),
            alternative = ref.alternative.orEmpty()
        )
    }

    private fun mapPlacement(placement: ApiPlacement2, channelName: String): Placement {
        // Filter placements take their title from a resource string formatted with the channel
        // name, and the API title is ignored.
        val name = if (placement.type == "filter") {
            resourceProvider.getString(
                2131951763, channelName
            )
        } else {
            placement.title.orEmpty()
        }
        // The when is an expression with no else branch, so every ApiPlacement2 subtype must be
        // listed here.
        val options: List<WatchItem> = when (placement) {
            is ApiPlacement2.EmptyPlacement -> listOf()

            is ApiPlacement2.AlbumPlacement -> placement.items?.map(::mapFilterItem).orEmpty()

            is ApiPlacement2.FilterPlacement -> buildList {
                // The filter list always starts with a group of id -1 titled from a resource
                // string. One empty group per API option follows it, with null ids becoming 0.
                // buildChannel fills these groups later.
                add(
                    OptionGroup(
                        id = -1,
                        title = resourceProvider.getString(2131951762),
                        options = emptyList()
                    )
                )
                addAll(placement.options?.map { option ->
                    OptionGroup(
                        id = option.id ?: 0,
                        title = option.title.orEmpty(),
                        options = emptyList()
                    )
                }.orEmpty())
            }

            is ApiPlacement2.Top10Placement -> placement.items?.map(::mapFilterItem).orEmpty()

            is ApiPlacement2.OtherPlacement -> listOf()
        }
        // A null type becomes an empty string.
        return Placement(
            title = name,
            type = placement.type.orEmpty(),
            items = options,
            autoGenerated = placement.isAutoGenerated()
        )
    }

    private fun mapSortOrder(sortOrder: ApiSortOrder): Sort {
        // Enum entries are matched by exact name. An unknown or null sortField falls back to
        // LAST_PUBLISH, and an unknown order falls back to DESC.
        val field = Sort.SortField.entries.firstOrNull { item -> item.name == sortOrder.sortField }
            ?: Sort.SortField.LAST_PUBLISH
        val title = resourceProvider.getString(2131951954, sortOrder.value.orEmpty())
        val order = Sort.Order.entries.firstOrNull { item -> item.name == sortOrder.order }
            ?: Sort.Order.DESC
        return Sort(
            id = sortOrder.id,
            value = field,
            label = title,
            order = order,
        )
    }
}
