package app.tv.presenter2

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.drama.display.FunctionButton

/**
 * A function button card (scroll to top, log out, switch account, ...): the button's icon with its
 * text under it, a square card of the given width.
 */
class FeatureLabelPresenter(private val cardWidth: Int = 0) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            if (cardWidth > 0) setMainImageDimensions(cardWidth, cardWidth)
        }
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = viewHolder.view as ImageCardView
        val button = item as? FunctionButton
        card.titleText = button?.text
        card.mainImage = button?.iconResId?.takeIf { it != 0 }
            ?.let { ContextCompat.getDrawable(card.context, it) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val card = viewHolder.view as ImageCardView
        card.titleText = null
        card.mainImage = null
    }
}
