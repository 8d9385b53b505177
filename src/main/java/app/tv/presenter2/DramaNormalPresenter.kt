package app.tv.presenter2

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.database.model.DramaEntity
import app.database.model.DramaSeriesRecord
import app.drama.display.DramaSimple
import app.drama.display.WatchItem
import app.util.ImageUrls
import com.bumptech.glide.Glide
import drama.model.FilterData

/**
 * The usual drama card: the landscape poster with the drama's name under it. Binds the drama
 * types the browse screens list (search results and channel items as DramaEntity, filter results,
 * favourites, and the WatchItem placements of the home rows). With a card width the poster keeps
 * a 16:9 frame of that width; without one the card takes its default size.
 */
class DramaNormalPresenter(private val cardWidth: Int = 0) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            if (cardWidth > 0) setMainImageDimensions(cardWidth, cardWidth * 9 / 16)
        }
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = viewHolder.view as ImageCardView
        val (title, imageUrl) = when (item) {
            is DramaEntity -> item.dramaName to item.thumbUrl
            is FilterData -> item.name to item.landscapePosterUrl
            is DramaSeriesRecord -> item.thumbUrl to item.episodeName
            is WatchItem -> titleOf(item) to item.posterUrl
            else -> null to null
        }
        card.titleText = title
        if (imageUrl.isNullOrEmpty()) {
            card.mainImage = null
        } else {
            Glide.with(card.context)
                .load(ImageUrls.replaceSize(imageUrl, "medium"))
                .into(card.mainImageView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val card = viewHolder.view as ImageCardView
        Glide.with(card.context).clear(card.mainImageView)
        card.titleText = null
        card.mainImage = null
    }

    private fun titleOf(item: WatchItem): String? = when (item) {
        is DramaSimple -> item.dramaName
        else -> null
    }
}
