/*
 * A Leanback presenter for seek preview thumbnails. Each PlayerThumbnail item becomes an image cut
 * from the cue's region, with its start time shown as formatted text over a visible mask. Holders
 * come from a factory with a private constructor and are filled in onBindViewHolder.
 * onUnbindViewHolder resets them to no image, a hidden mask and null text, so a recycled holder
 * starts blank.
 */
package app.tv.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.androidext.formatDuration
import app.imageutil.GlideHelper
import app.imageutil.ImageViewTracker
import app.tv.widget.ContainerViewHolder
import app.ui.binding.ImageTextBinding

class SeekThumbnailPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return SeekThumbnailViewHolder.create(parent)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // Any other holder or item type is skipped, leaving the view as it was.
        if (viewHolder is SeekThumbnailViewHolder && item is PlayerThumbnail) {
            viewHolder.bindCue(item)
            viewHolder.setTimeMaskVisible(true)
            viewHolder.setTimeText(item.startTimeInMillis)
        }
    }

    /**
     * Clearing all three parts stops a recycled holder from briefly showing the previous thumbnail
     * or time.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder)  {
        if (viewHolder is SeekThumbnailViewHolder) {
            viewHolder.bindCue(null)
            viewHolder.setTimeMaskVisible(false)
            viewHolder.setTimeText(null)
        }
    }

    class SeekThumbnailViewHolder private constructor(
        private val binding: ImageTextBinding
    ) : ContainerViewHolder(binding.root) {

        /**
         * There are three cases: a null cue clears any pending load and the image, an empty URL
         * loads a fixed drawable, and otherwise the URL is loaded with placeholder and error
         * fallbacks.
         */
        fun bindCue(cue: PlayerThumbnail?) {
            // The background is reset on every bind because cues taller than wide set one, and a
            // reused view would otherwise keep it.
            binding.firstImage.setBackgroundResource(0)
            if (null == cue) {
                GlideHelper.with(containerView.context).clear(binding.firstImage)
                binding.firstImage.setImageDrawable(null)
            } else if (cue.imageUrl.isEmpty()) {
                GlideHelper.with(containerView.context)
                    .load(2131231261)
                    .into(ImageViewTracker.trackImageView(binding.firstImage))
            } else {
                // Only cues whose height exceeds their width get the extra background; a 90x160
                // cue gets it, and 160x90 does not.
                if (cue.width < cue.height) {
                    binding.firstImage.setBackgroundResource(2131231260)
                }
                // CropTransformation receives the cue's x, y, width and height, so the shown image
                // is that region of the loaded picture.
                GlideHelper.with(containerView.context)
                    .load(cue.imageUrl)
                    .placeholder(2131231261)
                    .override(
                        Int.MIN_VALUE,
                        Int.MIN_VALUE
                    )
                    .transform(
                        CropTransformation(
                            cue.x,
                            cue.y,
                            cue.width,
                            cue.height
                        )
                    )
                    .error(
                        GlideHelper.with(containerView.context)
                            .load(2131231252)
                    )
                    .into(ImageViewTracker.trackImageView(binding.firstImage))
            }
        }

        fun setTimeMaskVisible(visible: Boolean) {
            // The second image serves as the mask behind the time text and is hidden entirely with
            // GONE.
            binding.secondImage.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        fun setTimeText(time: Long?) {
            // A null time clears the text instead of formatting a value.
            binding.title.text = time?.let { formatDuration(it) }
        }

        companion object {

            fun create(parent: ViewGroup): SeekThumbnailViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because the list that called onCreateViewHolder adds the
                // holder's view to the parent itself.
                val binding = ImageTextBinding.inflate(inflater, parent, false)
                return SeekThumbnailViewHolder(binding)
            }
        }
    }
}
