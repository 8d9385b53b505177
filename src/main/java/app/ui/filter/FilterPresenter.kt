/*
 * Leanback presenter that renders PredefinedFilter and OptionGroup items as an image tile with a
 * title, using one view holder type. onCreateViewHolder inflates the binding through the holder's
 * factory. onBindViewHolder fills the image, background and text. onUnbindViewHolder resets all
 * three, so a recycled holder shows nothing stale. Images load through GlideHelper with a
 * placeholder, and passing null clears the image view instead of loading.
 */
package app.ui.filter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.toColorInt
import androidx.leanback.widget.Presenter
import app.R
import app.channel.model.OptionGroup
import app.channel.model.PredefinedFilter
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import app.imageutil.ImageViewTracker
import app.tv.widget.ContainerViewHolder
import app.ui.binding.ImageTextRootBinding

class FilterPresenter: Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return FilterViewHolder.Factory.inflate(parent)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        (viewHolder as? FilterViewHolder)?.apply {
            if (item is PredefinedFilter) {
                setImageId(R.drawable.loading_115)

                // toColorInt parses the swatch string and throws IllegalArgumentException if the
                // colour cannot be parsed.
                setBgColor(item.swatchColor.toColorInt())

                setTitle(item.name)
            }
            // No background is set here, so an OptionGroup relies on unbind having reset a
            // recycled holder to transparent.
            if (item is OptionGroup) {
                setImageId(R.drawable.loading_115)

                setTitle(item.title)
            }
        }
    }


    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        (viewHolder as? FilterViewHolder)?.apply {
            // All three resets mirror the bind steps, so the next bind starts from an empty tile.
            setImageId(null)

            setBgColor(Color.TRANSPARENT)

            setTitle(null)
        }
    }


    class FilterViewHolder private constructor(
        private val binding: ImageTextRootBinding
    ) : ContainerViewHolder(binding.root) {
        companion object Factory {
            fun inflate(parent: ViewGroup): FilterViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return FilterViewHolder(ImageTextRootBinding.inflate(inflater, parent, false))
            }
        }

        fun setImageId(@DrawableRes id: Int?) {
            if (id == null) {
                binding.image.let {
                    GlideHelper.with(containerView.context).clear(it)

                    it.setImageDrawable(null)
                }
            } else {
                GlideHelper.with(containerView.context)
                    .load(id)
                    .placeholder(R.drawable.filter_image_placeholder)
                    .useDefaultOptions()
                    .into(ImageViewTracker.trackImageView(binding.image))
            }
        }

        fun setBgColor(@ColorInt color: Int) {
            binding.image.setBackgroundColor(color)
        }

        fun setTitle(title: String?) {
            binding.text.setText(title)
        }
    }
}
