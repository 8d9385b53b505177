/*
 * Binds a Fast item to a Leanback card that shows a landscape image, a live badge and a program
 * label, and resets those views on unbind. When binding, an ad wins first. A schedule's live
 * program comes next, but only once its start time has passed. The item's own poster and a generic
 * live string are the last fallback. The view holder owns the card binding and loads images
 * through GlideHelper, so the presenter only decides which values to pass.
 */
package app.tv.presenter

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import app.androidext.isNotBlankText
import app.home.model.Fast
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import app.imageutil.ImageViewTracker
import app.ui.binding.LottieCardBinding
import app.tv.widget.ContainerViewHolder
import app.util.ImageUrls

class DravoVexPresenter(private val resourceProvider: ResourceProvider) : Presenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        (viewHolder as? DravoVexViewHolder)?.let { holder ->
            val f = item as? Fast ?: return@let
            val adInfo = f.adInfo
            val now = System.currentTimeMillis()
            // A schedule counts only once the current time reaches startedAt. For example, with
            // startedAt 5000 and now 4999, the result is null to null, the same as having no
            // schedule.
            val (livePl, liveText) = f.currentSchedule
                ?.let { s ->
                    if (now >= s.startedAt) s.liveProgram to s.liveProgram?.liveProgramName
                    else null to null
                }
                ?: (null to null)
            val landscape = adInfo?.landscapePosterUrl
                ?: livePl?.landscapePosterUrl
                ?: f.landscapePosterUrl

            // The badge shows for an ad or for a started live program, but not for the plain
            // fallback.
            holder.setLiveVisible(adInfo != null || livePl != null)
            holder.setImageUrl(landscape)
            holder.setProgramName(
                when {
                    adInfo != null -> resourceProvider.getString(
                        R.string.fast_format,
                        adInfo.dramaName, adInfo.episodeName
                    )

                    // liveText may be null, and setProgramName then hides the label.
                    livePl != null -> liveText
                    else -> resourceProvider.getString(R.string.fast_live)
                }
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder =
        DravoVexViewHolder.create(parent)

    /**
     * Clearing all three views keeps a recycled card from showing the previous item's badge, image
     * or name.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        (viewHolder as? DravoVexViewHolder)?.apply {
            setLiveVisible(false)
            setImageUrl(null)
            setProgramName(null)
        }
    }

    class DravoVexViewHolder private constructor(private val binding: LottieCardBinding) :
        ContainerViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): DravoVexViewHolder {
                val view = LottieCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return DravoVexViewHolder(view)
            }
        }

        fun setImageUrl(imageUrl: String?) {
            // Clearing the Glide request as well as the drawable stops an earlier load from
            // painting into this reused view.
            if (imageUrl == null) {
                GlideHelper.with(view.context).clear(binding.adapterFastImage)
                binding.adapterFastImage.setImageDrawable(null)
            } else with(GlideHelper.with(view.context)) {
                // The URL is rewritten to its "medium" size variant before loading.
                load(ImageUrls.replaceSize(imageUrl, "medium"))
                    .placeholder(R.drawable.bg_image_place_holder)
                    .useDefaultOptions()
                    .into(ImageViewTracker.trackImageView(binding.adapterFastImage))
            }
        }

        fun setLiveVisible(visible: Boolean) {
            binding.adapterFastLive.isVisible = visible
        }

        fun setProgramName(programName: String?) {
            // A null or blank name hides the label rather than showing empty text.
            binding.adapterFastProgramName.isVisible = programName.isNotBlankText()
            binding.adapterFastProgramName.text = programName
        }
    }
}
