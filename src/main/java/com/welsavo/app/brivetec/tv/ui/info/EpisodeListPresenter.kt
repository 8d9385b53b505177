/*
 * Shows Episode cards in a Leanback row, each with a screenshot image and a fallback thumbnail, an
 * optional watch-progress bar, the episode title and a label badge. Callers set items (packages
 * compared by id with each episode's pkgs) and thumbnails (records keyed by episode id) before
 * binding, because onBindViewHolder reads both every time it runs. Binding also asks EpisodeUtils
 * whether the episode may be watched, using the member profile from MemberManager. The badge stays
 * visible unless the episode is both covered and watchable. onUnbindViewHolder clears the image,
 * progress and title.
 */
package com.welsavo.app.brivetec.tv.ui.info

import network.serverUrl
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.CardProgressBinding
import drama.model.Episode
import app.database.model.ContentRecord
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import app.imageutil.ImageViewTracker
import app.util.ImageUrls
import app.partner.feature.MemberManager
import app.watch.EpisodeUtils
import app.model2.Package
import app.tv.widget.ContainerViewHolder

class EpisodeListPresenter(
    private val memberManager: MemberManager
) : Presenter() {
    /**
     * Reassigning this list affects only holders bound afterwards, since it is read at bind time.
     */
    var items: List<Package> = ArrayList()
    /**
     * A record for an episode turns on the progress mask and bar and supplies their values; with
     * no record both are hidden.
     */
    var thumbnails: Map<Int, ContentRecord> = LinkedHashMap()

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return EpisodeViewHolder.create(parent)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        if (viewHolder !is EpisodeViewHolder || item !is Episode) return

        // dramaId fills the pattern's first slot and episodeId its second; landscapeThumbUrl is
        // passed as the image to load if this one fails.
        val imageUrl =
            serverUrl("https://static.streaming.example/api/epsScreenShot/%1\$s/%2\$s.jpg").format(
                item.dramaId,
                item.episodeId
            )
        viewHolder.bindImage(imageUrl, item.landscapeThumbUrl)
        val thumbnail = thumbnails[item.episodeId]
        viewHolder.setProgressMaskVisible(thumbnail != null)
        viewHolder.setProgressVisible(thumbnail != null)
        if (thumbnail != null) {
            // setProgress takes progress first and max second, so expiresAt becomes the progress
            // and playedAt the maximum.
            viewHolder.setProgress(
                thumbnail.expiresAt.toInt(),
                thumbnail.playedAt.toInt()
            )
        }
        viewHolder.setTitle(item.episodeName)

        // The episode counts as covered if any of its pkgs shares an id with items. For example,
        // items ids {3, 7} and episode pkgs ids [5, 7] give true, and [5] gives false.
        val chocoPkgIds = items.map { it.id }.toSet()
        val isChocoPkg = item.pkgs.any { chocoPkgIds.contains(it.id) }
        // Only the first label is shown, even when an episode carries several.
        val label = item.labels.firstOrNull()
        if (label != null) {
            viewHolder.setLabelText(label.text)
            // The label hands out checked hex colours (or its fallbacks), which parseColor accepts.
            viewHolder.setLabelTextColor(Color.parseColor(label.displayTextColor))
            viewHolder.setLabelBackgroundColor(Color.parseColor(label.backgroundColor))
        } else {
            // With no label, fixed resource text and colours are set, so a reused card never keeps
            // a previous episode's label.
            viewHolder.setLabelText(viewHolder.view.context.getString(2131951724))
            viewHolder.setLabelTextColor(
                viewHolder.view.context.getColor(
                    2131099737
                )
            )
            viewHolder.setLabelBackgroundColor(
                viewHolder.view.context.getColor(
                    2131099753
                )
            )
        }

        // The current time is passed in so any free-from timestamp is compared against now; only
        // availableWatch of the result is used below.
        val availableState = EpisodeUtils.checkAvailability(
            true,
            memberManager.profile.isVip,
            memberManager.profile.getOwnerships(),
            item.isVip,
            item.pkgs,
            item.freeTimestampMillis,
            System.currentTimeMillis()
        )
        // The label is hidden only when the episode is in one of the packages (or has no label) and may be watched
        val canPlay = (isChocoPkg || item.labels.isEmpty()) && availableState.availableWatch
        // For example, empty labels and availableWatch true give canPlay true and hide the badge.
        // A label on an episode whose pkgs miss every id in items keeps the badge shown, even when
        // the episode is watchable.
        viewHolder.setLabelVisible(!canPlay)
    }

    /**
     * Label fields are not reset here because every bind sets the label's text, colours and
     * visibility.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        if (viewHolder !is EpisodeViewHolder) return

        viewHolder.bindImage(null, null)
        viewHolder.setProgressMaskVisible(false)
        viewHolder.setProgressVisible(false)
        viewHolder.setProgress(0, 0)
        viewHolder.setTitle(null)
    }

    class EpisodeViewHolder private constructor(
        private val binding: CardProgressBinding
    ) : ContainerViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): EpisodeViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = CardProgressBinding.inflate(inflater, parent, false)
                return EpisodeViewHolder(binding)
            }
        }

        /**
         * A null URL cancels any pending Glide request for the view and drops its drawable, so a
         * recycled card cannot show an old image or receive a late one.
         */
        fun bindImage(imageUrl: String?, fallbackUrl: String?) {
            if (imageUrl == null) {
                GlideHelper.with(view.context).clear(binding.adapterEpisodeImage)
                binding.adapterEpisodeImage.setImageDrawable(null)
                return
            }

            // The size segment is swapped to medium and a placeholder shows while loading. On
            // failure, fallbackUrl is loaded with the same default options.
            GlideHelper.with(view.context)
                .load(ImageUrls.replaceSize(imageUrl, "medium"))
                .placeholder(2131231252)
                .useDefaultOptions()
                .error(GlideHelper.with(view.context).load(fallbackUrl).useDefaultOptions())
                .into(ImageViewTracker.trackImageView(binding.adapterEpisodeImage))
        }

        fun setLabelBackgroundColor(color: Int) {
            // The label's background must be a GradientDrawable, or this cast throws
            // ClassCastException.
            val drawable = binding.adapterEpisodeLabel.background as GradientDrawable
            drawable.setColor(color)
        }

        fun setLabelText(text: String?) {
            binding.adapterEpisodeLabel.text = text
        }

        fun setLabelTextColor(color: Int) {
            binding.adapterEpisodeLabel.setTextColor(color)
        }

        fun setLabelVisible(visible: Boolean) {
            binding.adapterEpisodeLabel.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setTitle(title: String?) {
            binding.subtitleText.text = title
        }

        fun setProgress(progress: Int, max: Int) {
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // After unbind sets max to 0, setting progress 50 first would clamp it to 0 before max
            // becomes 100.
            binding.adapterEpisodeProgress.max = max
            binding.adapterEpisodeProgress.progress = progress
        }

        fun setProgressMaskVisible(visible: Boolean) {
            binding.adapterEpisodeProgressMask.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setProgressVisible(visible: Boolean) {
            binding.adapterEpisodeProgress.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
