package app.overlay

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.androidext.isNotBlankText
import app.imageutil.GlideHelper
import app.layout.CardDimensions
import app.player.model.OverlayPosition
import app.store.Store
import app.ui.base.HideableContainer
import app.util.DimensionUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.widget.QuavoNiaCardView

/**
 * Drives a row of two card views in the player overlay, each showing an image loaded with Glide.
 * bind picks a card by OverlayPosition and shows it only when the URL has text. It then either
 * loads the image or clears the card's image view. setCardSize gives both cards template 5, one
 * content size and mirrored padding. The load listener resizes the image view to fit inside the
 * card before setting the drawable. show and hide only toggle the whole layout's visibility.
 */
class QuavoNiaCardRow(
    private val rootView: View,
    private val store: Store<*>
) : HideableContainer<Unit>(
    rootView as ViewGroup
) {

    private val cardsLayout: ConstraintLayout =
        rootView.findViewById(R.id.player_overlay_smart_channels_container)
    private val primaryCard = cardsLayout.findViewById<QuavoNiaCardView>(R.id.primary_card)
    private val secondaryCard = cardsLayout.findViewById<QuavoNiaCardView>(R.id.secondary_card)
    private val containerId: Int = cardsLayout.id

    override fun hide(immediately: Boolean) {
        cardsLayout.isVisible = false
    }

    fun bind(imageUrl: String?, position: OverlayPosition) {
        // TopLeft selects the primary card, and every other position falls to the secondary card.
        val card = when (position) {
            is OverlayPosition.TopLeft -> primaryCard
            else -> secondaryCard
        }
        // A null or blank URL hides the card, and the else branch clears any earlier Glide load
        // from its image view so a stale image is not kept.
        card!!.isVisible = imageUrl.isNotBlankText()
        if (imageUrl.isNotBlankText()) {
            card.setMainImage { imageView ->
                GlideHelper
                    .with(rootView)
                    .load(imageUrl)
                    .listener(createImageListener(card, imageView))
                    .into(imageView)
            }
        } else {
            card.setMainImage { imageView ->
                GlideHelper
                    .with(rootView)
                    .clear(imageView)
            }
        }
    }

    fun show() {
        cardsLayout.isVisible = true
    }

    fun setCardSize(width: Int, height: Int) {
        val metrics = CardDimensions(width, height)
        val contentRect = metrics.contentRect()
        // CardDimensions gives the padding in dp, which is converted to pixels here.
        val contentPadding = DimensionUtils.toPxFloat(metrics.contentPaddingDp())
        primaryCard.apply {
            setTemplate(5)
            setContentSize(contentRect.width(), contentRect.height())
            // The primary card is padded in the first two padding slots and the secondary in the
            // middle two, so the two cards mirror each other.
            setContentPadding(contentPadding, contentPadding, 0f, 0f)
        }
        secondaryCard.apply {
            setTemplate(5)
            setContentSize(contentRect.width(), contentRect.height())
            setContentPadding(0f, contentPadding, contentPadding, 0f)
        }
    }

    private fun createImageListener(
        card: QuavoNiaCardView,
        imageView: AppCompatImageView
    ): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide go on handling the failure itself.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val originalWidth = resource.intrinsicWidth
                val originalHeight = resource.intrinsicHeight
                // The available area is measured from the card's current size, so it is meaningful
                // only once the card has been laid out. The ratio comparison below
                // cross-multiplies in Long, which avoids both Int overflow on large pixel products
                // and a float division.
                val availableWidth = card.width - card.paddingStart - card.paddingEnd
                val availableHeight = card.height - card.paddingTop - card.paddingBottom
                // Images relatively taller than the available area fill its height and others its
                // width, keeping aspect ratio. For example, 400x800 into 300x600 becomes 300x600,
                // and 800x400 into 600x300 becomes 600x300.
                val imageRect = if (originalWidth.toLong() * availableHeight < originalHeight.toLong() * availableWidth) {
                    (originalWidth * (availableHeight / originalHeight.toFloat())).toInt() to availableHeight
                } else {
                    // Wide case, for example 800x200 into 600x300: 800*300 is not less than
                    // 200*600, so the width stays 600 and the height becomes 200*0.75 = 150.
                    availableWidth to (originalHeight * (availableWidth / originalWidth.toFloat())).toInt()
                }
                // The existing layout params are changed and assigned back so the view requests a
                // new layout at the computed size.
                imageView.layoutParams = imageView.layoutParams.apply {
                    width = imageRect.first
                    height = imageRect.second
                }
                // The drawable is set by hand here, and returning false still lets Glide deliver
                // it to the target as well.
                imageView.setImageDrawable(resource)
                return false
            }
        }
    }
}
