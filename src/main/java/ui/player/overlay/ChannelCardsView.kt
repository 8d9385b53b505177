/*
 * Loads channel images into two cards inside container3 and sizes each image to fit its card.
 * configureCards gives both cards the same content size and template but mirrored padding and
 * bias. bindCard picks a card by position and shows or hides it by whether a URL is given. It then
 * starts a Glide load whose listener resizes the card's image view once the drawable arrives. show
 * and hide toggle the whole container.
 */
package ui.player.overlay

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.androidext.isNotBlankText
import app.imageutil.GlideHelper
import app.player.model.OverlayPosition
import app.store.Store
import app.ui.base.HideableContainer
import app.layout.CardDimensions as CardLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.widget.QuavoNiaCardView
import app.util.DimensionUtils.toPxFloat as toPx

/**
 * Shows up to two channel image cards, aligned to the start and the end of the overlay.
 */
internal class ChannelCardsView(
    private val rootView: View,
    private val store: Store<*>,
) : HideableContainer<Unit>(rootView as ViewGroup) {

    /**
     * All card lookups go through container3, so show and hide act on this one view and take both
     * cards with it.
     */
    private val container3: ConstraintLayout = rootView.findViewById(R.id.container3)

    private val primaryCard = container3.findViewById<QuavoNiaCardView>(R.id.imageContainer2)
    private val secondaryCard = container3.findViewById<QuavoNiaCardView>(R.id.imageContainer3)

    private val containerId: Int = container3.id

    /** Fits the loaded image into the card's padded area, keeping its aspect ratio. */
    private fun createImageListener(
        card: QuavoNiaCardView,
        photoView: AppCompatImageView,
    ): RequestListener<Drawable> = object : RequestListener<Drawable> {
        // Returning false leaves failure handling to Glide and its target; this listener does not
        // resize the image view on failure.
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean = false

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            val sourceWidth = resource.intrinsicWidth
            val sourceHeight = resource.intrinsicHeight
            // The area is the card's size less its padding, read when the drawable arrives; the
            // comparison below multiplies as Long so large sizes cannot overflow Int.
            var targetWidth = card.width - card.paddingStart - card.paddingEnd
            var targetHeight = card.height - card.paddingTop - card.paddingBottom
            // A source relatively taller than the area is fitted to the card height, and anything
            // else to the width. For
            // example, with a 180x100 area a 400x200 image gets ratio 0.45, giving 180x90. A
            // 100x200 image gets ratio 0.5, giving 50x100.
            if (sourceWidth.toLong() * targetHeight < sourceHeight.toLong() * targetWidth) {
                val heightRatio = targetHeight.toFloat() / sourceHeight.toFloat()
                targetWidth = (sourceWidth * heightRatio).toInt()
            } else {
                val widthRatio = targetWidth.toFloat() / sourceWidth.toFloat()
                targetHeight = (sourceHeight * widthRatio).toInt()
            }
            // The params are changed in place and then set back, so the view requests a layout
            // with the fitted size.
            val params = photoView.layoutParams
            params.width = targetWidth
            params.height = targetHeight
            photoView.layoutParams = params
            photoView.setImageDrawable(resource)
            // Returning false lets Glide also hand the drawable to its target, which sets the same
            // drawable on the image view.
            return false
        }
    }

    override fun hide(immediate: Boolean) {
        container3.visibility = View.GONE
    }

    fun bindCard(url: String?, position: OverlayPosition) {
        // TopLeft fills the primary card; every other position fills the secondary card.
        val targetCard = when (position) {
            is OverlayPosition.TopLeft -> primaryCard
            else -> secondaryCard
        }
        // A null or blank URL hides the card and clears its image view through Glide, which also
        // cancels a load still running, so an earlier channel's image cannot show up later.
        targetCard.visibility = if (url.isNotBlankText()) View.VISIBLE else View.GONE
        if (url.isNotBlankText()) {
            // Each load gets its own listener, bound to this card and the image view that
            // setMainImage supplies.
            targetCard.setMainImage { imageView ->
                GlideHelper.with(rootView)
                    .load(url)
                    .listener(createImageListener(targetCard, imageView))
                    .into(imageView)
            }
        } else {
            targetCard.setMainImage { imageView ->
                GlideHelper.with(rootView).clear(imageView)
            }
        }
    }

    fun show() {
        container3.visibility = View.VISIBLE
    }

    fun configureCards(targetWidth: Int, targetHeight: Int) {
        // Both cards get template 5 and the content size from CardLayout; they differ only in
        // which sides get the converted padding and in horizontal bias, 0 pulling the primary to
        // the start and 1 pulling the secondary to the end.
        val layout = CardLayout(targetWidth, targetHeight)
        val contentSize = layout.contentRect()
        val padding = toPx(layout.contentPaddingDp())
        primaryCard.apply {
            setTemplate(5)
            setContentSize(contentSize.width(), contentSize.height())
            setContentPadding(padding, padding, 0f, 0f)
            setHorizontalBias(0f)
        }
        secondaryCard.apply {
            setTemplate(5)
            setContentSize(contentSize.width(), contentSize.height())
            setContentPadding(0f, padding, padding, 0f)
            setHorizontalBias(1f)
        }
    }

}
