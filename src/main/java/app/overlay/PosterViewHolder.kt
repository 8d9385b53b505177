/*
 * Shows or hides a full-size poster by setting its visibility directly, with no animation. Each
 * call returns early when the view is already in the requested state. loadImage requests the
 * "originals" size and center-crops it into the view.
 */
package app.overlay

import app.ui.base.HideableContainer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.tv.R
import app.imageutil.GlideHelper
import app.util.ImageUrls

class PosterViewHolder(container: ViewGroup) : HideableContainer<Unit>(container) {
    private val imageView = container.findViewById<ImageView>(R.id.player_container_poster_image_view)
    private val imageId = imageView.id

    override fun hide(immediately: Boolean) {
        if (imageView?.isVisible == false) return
        imageView?.visibility = View.GONE
    }

    fun loadImage(imageUrl: String?) {
        GlideHelper.with(imageView)
            .load(ImageUrls.replaceSize(imageUrl, "originals"))
            .centerCrop()
            .into(imageView)
    }

    fun show() {
        if (imageView?.isVisible == true) return
        imageView?.visibility = View.VISIBLE
    }
}
