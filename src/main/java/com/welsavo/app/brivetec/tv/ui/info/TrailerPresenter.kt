/*
 * Shows BtsInfo entries as image-and-title cards. Bind shows the thumbnail of the first btsDetails
 * entry and the entry's title, and unbind clears both. TrailerViewHolder wraps an
 * ImageTextLayoutBinding and loads its image through Glide at the medium size, with a placeholder
 * while loading and no error fallback.
 */
package com.welsavo.app.brivetec.tv.ui.info

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ImageTextLayoutBinding
import drama.model.BtsInfo
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import app.imageutil.ImageViewTracker
import app.util.ImageUrls
import app.tv.widget.ContainerViewHolder

class TrailerPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return TrailerViewHolder.create(parent)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        if (viewHolder !is TrailerViewHolder || item !is BtsInfo) return

        val btsDetails = item.btsDetails
        // Only the first detail's thumbnail is used. When btsDetails is empty, the image is not
        // touched here and keeps whatever the holder last showed.
        if (btsDetails.isNotEmpty()) {
            viewHolder.bindImage(btsDetails[0].thumbUrl)
        }
        viewHolder.setTitle(item.title)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        if (viewHolder !is TrailerViewHolder) return

        viewHolder.bindImage(null)
        viewHolder.setTitle(null)
    }

    class TrailerViewHolder private constructor(
        private val binding: ImageTextLayoutBinding
    ) : ContainerViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): TrailerViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ImageTextLayoutBinding.inflate(inflater, parent, false)
                return TrailerViewHolder(binding)
            }
        }

        fun bindImage(imageUrl: String?) {
            // A null URL cancels any pending Glide load into the view and drops its drawable
            // before returning.
            if (imageUrl == null) {
                GlideHelper.with(view.context).clear(binding.adapterTrailOrBtsImage)
                binding.adapterTrailOrBtsImage.setImageDrawable(null)
                return
            }

            GlideHelper.with(view.context)
                .load(ImageUrls.replaceSize(imageUrl, "medium"))
                .placeholder(2131231252)
                .useDefaultOptions()
                .into(ImageViewTracker.trackImageView(binding.adapterTrailOrBtsImage))
        }

        fun setTitle(title: String?) {
            binding.text.text = title
        }
    }
}
