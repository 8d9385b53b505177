/*
 * Shows a detail header for one smart-channel item in one of two states pushed by
 * QuavoNiaViewModel: a drama card with poster, rating, episode label, actors and introduction, or
 * a QR code with a title and subtitle. The item travels as a Serializable argument from
 * newInstance into the view model's Koin parameters, together with the router from the base class.
 * onStart2 unblocks focus and asks the view model to load the item and fire preview tracking, and
 * onStop2 blocks focus again. The view model answers through sceneStateLiveData, which is observed
 * from onViewCreated. Clicks on the action button go back to the view model.
 */
package com.welsavo.app.brivetec.tv.ui.quavonia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callbacks.ActionCallbacks
import quavonia.QuavoNia as SmartChannel
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import app.ui.binding.DetailHeaderBinding
import app.episodeinfo.ContentInfo
import app.imageutil.GlideHelper
import app.imageutil.useDefaultOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.androidext.getFittedText
import app.util.dpToPx
import app.util.ImageUrls
import app.watch.QrCodeUtils

class QuavoNiaFragment : LineBaseFragment(), ActionCallbacks {

    companion object {
        fun newInstance(quavoNia: SmartChannel?): QuavoNiaFragment {
            val instance = QuavoNiaFragment()
            instance.arguments = Bundle().apply {
                // This key must match the one read in the viewModel delegate below; any mismatch
                // would give the view model a null item.
                putSerializable("extra_smart_channel", quavoNia)
            }
            return instance
        }
    }

    /**
     * Koin resolves this lazily, so the parameters are read on first access in onViewCreated;
     * arguments and router must be set by then.
     */
    private val viewModel by viewModel<QuavoNiaViewModel> {
        parametersOf(router, arguments?.getSerializable("extra_smart_channel"))
    }

    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DetailHeaderBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DetailHeaderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSceneState()
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * pageVisible runs on every call, so each start reloads the drama or QR state and fires the
     * preview tracking URLs again.
     */
    override fun onStart2() {
        binding.rootLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        viewModel.pageVisible()
    }

    /**
     * Blocking descendants keeps focus from entering the header's children while it is stopped;
     * onStart2 lifts the block.
     */
    override fun onStop2() {
        binding.rootLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * Focus goes to the root layout itself rather than to one of its children.
     */
    override fun onRelease() {
        binding.rootLayout?.requestFocus()
    }

    private fun observeSceneState() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so binding
        // is not touched after that.
        viewModel.sceneStateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ContentInfo.Info -> {
                    binding.quavoNiaLoading.visibility = View.GONE
                    binding.quavoNiaQrCodeGroup.visibility = View.GONE
                    binding.quavoNiaDramaGroup.visibility = View.VISIBLE
                    binding.durationText.text = it.name
                    binding.genreText.text = it.rating
                    binding.subtitleText.text = it.episodeState
                    binding.quavoNiaDramaActor.apply {
                        // The view model sends an empty actorNames for a drama with no actors, and
                        // this line then hides the actor row.
                        visibility = if (it.actorNames.isNotEmpty()) View.VISIBLE else View.GONE
                        text = it.actorNames
                        // 排版完成後才能依照寬度計算顯示文字
                        if (isLaidOut && !isLayoutRequested) {
                            setText(binding.quavoNiaDramaActor.getFittedText())
                        } else {
                            // The listener removes itself on the first layout pass, so the fitted
                            // text is computed once for each state update and not on every later
                            // layout.
                            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    v.removeOnLayoutChangeListener(this)
                                    setText(binding.quavoNiaDramaActor.getFittedText())
                                }
                            })
                        }
                    }
                    // Uses the same fit-after-layout handling as the actor row, but this view
                    // stays visible even when the introduction is empty.
                    binding.quavoNiaDramaIntro.apply {
                        text = it.introduction
                        if (isLaidOut && !isLayoutRequested) {
                            setText(binding.quavoNiaDramaIntro.getFittedText())
                        } else {
                            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    v.removeOnLayoutChangeListener(this)
                                    setText(binding.quavoNiaDramaIntro.getFittedText())
                                }
                            })
                        }
                    }
                    // The image URL is rewritten to its originals size, and the placeholder shows
                    // while the load runs.
                    GlideHelper.requestManagerOf(this)
                        .load(ImageUrls.replaceSize(it.imageUrl, "originals"))
                        .placeholder(R.drawable.drama_default_horizontal)
                        .useDefaultOptions()
                        .into(binding.posterImage)
                    // The click handler is attached only when drama info arrives, so this fragment
                    // gives the button no handler in the QR state.
                    binding.actionButton.setOnClickListener(::onQuavoNiaClick)
                }
                is ContentInfo.QRCodeText -> {
                    binding.quavoNiaLoading.visibility = View.GONE
                    binding.quavoNiaQrCodeGroup.visibility = View.VISIBLE
                    binding.footerText.text = it.title
                    binding.descriptionText.text = it.subTitle
                    // The 280 dp size is converted to pixels so the QR bitmap follows the screen
                    // density.
                    val qrCodeSize = dpToPx(280f)
                    val qrCodeBitmap = QrCodeUtils.createQrCode(it.qrcodeText, qrCodeSize).bitmap()
                    binding.badgeIcon.setImageBitmap(qrCodeBitmap)
                }
            }
        }
    }

    /**
     * Takes a View so that the method reference fits setOnClickListener; the view model decides
     * whether to navigate and where.
     */
    private fun onQuavoNiaClick(view: View) {
        viewModel.quavoNiaClick()
    }
}
