/*
 * Presents a Channel as a leanback ImageCardView. Creating a card fixes its 16:9 image frame,
 * binding sets the name and loads the banner at the "medium" size through Glide, and unbinding
 * cancels the load and clears the card. An item that is not a Channel binds as a card with no
 * title and no image.
 */
package app.tv.presenter2

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.channel.model.Channel
import com.welsavo.app.brivetec.tv.R
import app.util.ImageUrls
import com.bumptech.glide.Glide

/**
 * A channel card: the channel's banner, in a 16:9 frame as wide as a channel's drama cards, with
 * its name, for the channel rows of home and search.
 */
class ChannelCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            val width = parent.resources.getDimensionPixelSize(R.dimen.horizontal_frame_width)
            // Integer division keeps the height at 9/16 of the width, for example 320 px wide
            // gives 180 px high.
            setMainImageDimensions(width, width * 9 / 16)
        }
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = viewHolder.view as ImageCardView
        val channel = item as? Channel
        card.titleText = channel?.name
        val bannerUrl = channel?.bannerUrl
        // The old image is cleared so that a recycled card does not keep the previous channel's
        // banner.
        if (bannerUrl.isNullOrEmpty()) {
            card.mainImage = null
        } else {
            Glide.with(card.context)
                .load(ImageUrls.replaceSize(bannerUrl, "medium"))
                .into(card.mainImageView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val card = viewHolder.view as ImageCardView
        // Clearing the Glide request first stops a load that is still running from landing in the
        // reused view.
        Glide.with(card.context).clear(card.mainImageView)
        card.titleText = null
        card.mainImage = null
    }
}
