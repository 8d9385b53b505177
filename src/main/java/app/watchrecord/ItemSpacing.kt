/*
 * Leanback Presenter for watch-record cards. onCreateViewHolder inflates a card and sets its
 * width. onBindViewHolder fills the image, progress, title and subtitle from the item.
 * onUnbindViewHolder clears those four, so a recycled card shows nothing stale. Only ContentExtras
 * and WatchRecordItem items are bound, and any other item leaves the card as it was. Images are
 * requested in the "medium" size through ImageUrls.replaceSize before GlideHelper loads them.
 */
package app.watchrecord

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.R
import app.database.model.ContentExtras
import app.database.model.ContentRecord
import app.drama.display.WatchRecordItem
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import app.imageutil.ImageViewTracker
import app.tv.widget.ContainerViewHolder
import app.ui.binding.ProgressBinding
import app.util.ImageUrls

/**
 * 看過的影片項目
 */
class ItemSpacing(
        private val cardWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
) : Presenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        if (viewHolder is WatchRecordViewHolder) {
            // The item must also be a ContentRecord, because the cast throws a ClassCastException
            // otherwise.
            if (item is ContentExtras) {
                viewHolder.apply {
                    setImage((item as ContentRecord).subtitle)
                    setProgress(item.expiresAt.toInt(), item.playedAt.toInt())
                    setTitle(item.thumbUrl)
                    setSubtitle(item.label)
                }
            }
            // This is a separate check, not an else, so each matching type applies its own
            // setters.
            if (item is WatchRecordItem) {
                viewHolder.apply {
                    setImage(item.drama?.posterUrl)
                    // The offset sets the bar's progress and the duration sets its max; offset 30
                    // with duration 120 fills a quarter of the bar. toInt keeps only the low 32
                    // bits of each Long.
                    setProgress(item.offset.toInt(), item.duration.toInt())
                    setTitle(item.drama?.dramaInfo?.name)
                    setSubtitle(item.title)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return WatchRecordViewHolder.create(parent).apply {
            // Inflating against the parent with attachToRoot false gives the root layout params.
            // That makes this throw only a guard.
            val layoutParams = view.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")

            // The default MATCH_PARENT fills the row, and a pixel value fixes the card width.
            layoutParams.width = cardWidth
            // Assigning the params back makes the view request a new layout with the new width.
            view.layoutParams = layoutParams
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        if (viewHolder is WatchRecordViewHolder) {
            viewHolder.apply {
                // Passing null also cancels any pending image load for this card.
                setImage(null)
                setProgress(0, 0)
                setTitle(null)
                setSubtitle(null)
            }
        }
    }

    /**
     * The constructor is private, so create is the only way to build one.
     */
    class WatchRecordViewHolder private constructor(
            private val binding: ProgressBinding
    ) : ContainerViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): WatchRecordViewHolder {
                // attachToRoot is false because Leanback adds the card view to its parent itself.
                return WatchRecordViewHolder(
                        ProgressBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false))
            }
        }

        fun setTitle(title: String?) {
            binding.titleText.text = title
        }

        fun setSubtitle(subtitle: String?) {
            binding.subtitleText.text = subtitle
        }

        fun setImage(url: String?) {
            // Clearing the Glide request stops a late load from landing in a recycled card, and
            // the drawable is then set to null.
            if (url == null) {
                GlideHelper.with(view.context)
                        .clear(binding.adapterWatchRecordImage)

                binding.adapterWatchRecordImage.setImageDrawable(null)
            } else {
                GlideHelper.with(view.context)
                        .load(ImageUrls.replaceSize(url, "medium"))
                        .placeholder(R.drawable.default_image)
                        .useDefaultOptions()
                        .into(ImageViewTracker.trackImageView(binding.adapterWatchRecordImage))
            }
        }

        fun setProgress(progress: Int, max: Int) {
            // max is set before progress because ProgressBar clamps progress to its current max.
            // With an old max of 0, progress 30 would otherwise be stored as 0.
            binding.progressBar.max = max
            binding.progressBar.progress = progress
        }
    }
}
