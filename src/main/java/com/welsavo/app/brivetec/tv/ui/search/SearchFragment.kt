/*
 * Drives a TV search screen where typed text or recognized speech becomes queries for
 * SearchViewModel, whose LiveData streams fill three Leanback rows (results, channels,
 * recommendations) and pick which groups are visible. Typed text reaches the view model through a
 * 400 ms debounce on the main-thread handler, while voice input goes through a SpeechRecognizer
 * that exists only between onResume and onPause. The recognizing and listening flags are shared by
 * the text watcher, the recognition callbacks and stopRecognition, and they decide whether edits
 * to the input field count as user queries. A permission grant that arrives while paused is
 * remembered and started on the next resume.
 */
package com.welsavo.app.brivetec.tv.ui.search

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import callbacks.ActionCallbacks
import callbacks.Readiness
import app.channel.model.Channel
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import app.ui.binding.BrowseScreenBinding
import app.ui.binding.ImageCardBinding
import app.ui.binding.LeanbackComposeBinding
import app.database.model.DramaEntity
import app.androidext.fromHtml2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.tv.presenter2.ChannelCardPresenter
import app.tv.presenter2.DramaNormalPresenter
import app.recommendation.model.Recommendation
import resource.ResourceProvider
import scene.SceneState
import text.SimpleTextWatcher
import app.util.KeyboardHelper
import logging.Logger
import app.tv.widget.ClickablePresenter
import app.tv.widget.FocusNavigator

/**
 * Also implements the ActionCallbacks and Readiness hooks (onStart2, onStop2, onShow, onHide,
 * onRelease, isReady), which switch focus handling and report page visibility to the view model.
 */
class SearchFragment : LineBaseFragment(), ActionCallbacks, Readiness {

    private lateinit var binding: BrowseScreenBinding

    private val TAG = SearchFragment::class.java.simpleName

    /**
     * Resolved lazily from the fragment's Koin scope, and used for both colors and dimensions.
     */
    private val colorPalette by lazy {
        getKoinScope().get<ResourceProvider>()
    }

    /**
     * The view model is built with this fragment's router as its construction parameter.
     */
    private val viewModel: SearchViewModel by viewModel { parametersOf(router) }

    private val resultAdapter = ArrayObjectAdapter(DramaNormalPresenter())
    /**
     * Created once and reused for every updateResults call.
     */
    private val resultDiffCallback: DiffCallback<DramaEntity> by lazy { ResultDiffCallback() }

    private val channelAdapter = ArrayObjectAdapter(ChannelCardPresenter())
    /**
     * Lazy so that resources is read only on first use, which happens after the fragment has a
     * context (in setupViews or onStart).
     */
    private val recommendationAdapter: ArrayObjectAdapter by lazy {
        val itemHeight = resources.getDimension(R.dimen.drama_poster_large_height).toInt()
        return@lazy ArrayObjectAdapter(DramaNormalPresenter(itemHeight))
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a 400 ms delay by the text watcher, so only the last of a quick burst of edits
     * reaches the view model.
     */
    private val searchRunnable = Runnable {
        onQueryChanged()
    }

    /**
     * Orb scale when scaleLevel reaches 100. For example, a level of 50 gives 1 + 0.44 * 50 / 100
     * = 1.22.
     */
    private val scaleFactor = 1.44f

    /**
     * Becomes true just before startListening and is cleared in stopRecognition. Between those
     * points RMS updates resize the orb and the recognizer gets cancelled on stop.
     */
    private var listening: Boolean = false // true if recognizer is listening
    /**
     * Spans a whole voice session. It is set before the input is cleared, so the text watcher
     * ignores the programmatic edits that recognition makes.
     */
    private var recognizing: Boolean = false // true if recognizing
    private var scaleLevel: Int = 0 // current RMS audio level of the microphone

    /**
     * Holds the pending append chain from updateResults, which is disposed whenever a newer result
     * list arrives.
     */
    private var disposable: Disposable? = null

    private var paused: Boolean = false
    /**
     * Set when RECORD_AUDIO is granted while the fragment is paused, and consumed by onResume.
     */
    private var pendingRecognition: Boolean = false
    /**
     * Set when the editor gains focus and cleared only when the keyboard is dismissed. It decides
     * whether onSearchKey swallows left and right presses.
     */
    private var editorFocused = false

    /**
     * Non-null only between onResume and onPause, so startRecognition does nothing outside that
     * window.
     */
    private var speechRecognizer: SpeechRecognizer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BrowseScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()

        // Rebinds every row of all three adapters when the fragment becomes visible again, without
        // changing their contents.
        resultAdapter.notifyArrayItemRangeChanged(0, resultAdapter.size())
        channelAdapter.notifyArrayItemRangeChanged(0, channelAdapter.size())
        recommendationAdapter.notifyArrayItemRangeChanged(0, recommendationAdapter.size())
    }

    override fun onResume() {
        super.onResume()

        paused = false
        // A new recognizer is needed on each resume because onPause destroys the previous one.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        }
        if (pendingRecognition) {
            pendingRecognition = false
            startRecognition()
        } else {
            // Clears any leftover session state. stopRecognition returns at once if no session is
            // active.
            stopRecognition()
        }
    }

    override fun onPause() {
        // stopRecognition runs while speechRecognizer is still set, so it can cancel and detach
        // the listener before destroy() and the null assignment.
        speechRecognizer?.run {
            stopRecognition()
            destroy()
            speechRecognizer = null
        }
        paused = true
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 2266 must match the code used in startRecognition. Only a grant of
        // RECORD_AUDIO as the first permission starts recognition.
        if (requestCode == 2266 && permissions.isNotEmpty()
            && permissions[0] == android.Manifest.permission.RECORD_AUDIO
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            if (paused) {
                pendingRecognition = true
            } else {
                startRecognition()
            }
        }
    }

    private fun setupViews() {
        // Overrides only upward focus moves. Returning null lets the default focus search decide.
        binding.browseRoot.setOnFocusSearchListener(object : FocusNavigator {
            override fun findNextFocus(focused: View?, direction: Int): View? {
                return if (View.FOCUS_UP == direction) {
                    // In the Idle state, moving up from a card goes to the search bar. Moving up
                    // from the compose view goes to the channel row if it has channels, otherwise
                    // to the search bar. In every other state, moving up always lands on the
                    // search bar.
                    return when (viewModel.sceneStateLiveData.value) {
                        is SceneState.Idle -> {
                            when (focused?.id) {
                                null -> null
                                // The ids are read from freshly inflated layouts and compared with
                                // the id of the focused view.
                                ImageCardBinding.inflate(layoutInflater).container.id -> binding.searchBar
                                LeanbackComposeBinding.inflate(layoutInflater).composeView.id -> {
                                    if (channelAdapter.size() != 0) binding.searchChannelList else binding.searchBar
                                }
                                else -> null
                            }
                        }
                        else -> binding.searchBar
                    }
                } else {
                    null
                }
            }
        })

        binding.searchBar.setOnClickListener { binding.searchInput.requestFocus() }

        binding.searchInput.apply {
            setOnKeyListener(::onSearchKey)
            setOnFocusChangeListener(::onEditorFocusChanged)
            addTextChangedListener(object : SimpleTextWatcher() {
                // Edits made during a voice session are skipped, so partial transcripts do not
                // start debounced queries. Otherwise, each edit cancels the pending search and
                // reschedules it 400 ms later.
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    if (recognizing) {
                        return
                    }
                    this@SearchFragment.handler.removeCallbacks(searchRunnable)
                    this@SearchFragment.handler.postDelayed(searchRunnable, 400)
                }
            })
            setOnKeyboardDismissListener { onKeyboardDismissed() }
        }

        binding.frameContainer.apply {
            setOnClickListener(::onSearchButtonClick)
            onFocusChangeListener = View.OnFocusChangeListener(::onSpeechFocusChanged)
        }

        setColors(R.color.speech_orb_not_listening, R.color.speech_mic_not_listening)

        // The results grid and the recommendation row get the same item spacing. All three rows
        // use a small zoom on focus and route clicks to their own view model handler.
        binding.gridList.let {
            it.setItemSpacing(colorPalette.getDimension(R.dimen.recommendation_item_divider_space).toInt())
            val presenter = ClickablePresenter<DramaEntity>(resultAdapter)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(presenter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            presenter.setClickListener(::onResultClick)
            it.adapter = presenter
        }

        binding.searchChannelList.let {
            val presenter = ClickablePresenter<Channel>(channelAdapter)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(presenter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            presenter.setClickListener(::onChannelClick)
            it.adapter = presenter
        }

        binding.secondRowList.let {
            it.setItemSpacing(colorPalette.getDimension(R.dimen.recommendation_item_divider_space).toInt())
            val presenter = ClickablePresenter<DramaEntity>(recommendationAdapter)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(presenter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            presenter.setClickListener(::onRecommendationClick)
            it.adapter = presenter
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            hintTextLiveData.observe(viewLifecycleOwner) { setHintText(it) }
            resultTitleLiveData.observe(viewLifecycleOwner) { setResultTitle(it) }
            resultLiveData.observe(viewLifecycleOwner) { updateResults(it) }
            emptyTitleLiveData.observe(viewLifecycleOwner) { setEmptyTitle(it) }
            channelsLiveData.observe(viewLifecycleOwner) { updateChannels(it) }
            recommendationLiveData.observe(viewLifecycleOwner) { updateRecommendations(it) }
            // sceneStateLiveData drives the visibility of every group. updateChannels and
            // updateRecommendations also read its current value, so the outcome does not depend on
            // which LiveData delivers first.
            sceneStateLiveData.observe(viewLifecycleOwner) { updateSceneState(it) }
        }
    }

    override fun onStart2() {
        // Descendants can take focus only while the page is started. onStop2 blocks them again.
        binding.browseRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        viewModel.pageVisible()
    }

    override fun onStop2() {
        binding.browseRoot.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    override fun onShow() {
        viewModel.pageSelected()
    }

    override fun onHide() {
        viewModel.pageUnselected()
    }

    override fun onRelease() {
        resultAdapter.run {
            // Puts focus on the results grid when it has items, otherwise on the root layout.
            if (size() == 0) binding.browseRoot.requestFocus() else binding.gridList.requestFocus()
        }
    }

    override fun isReady(): Boolean {
        // Returns whether a voice session was active and ends that session as a side effect, so a
        // true answer always leaves recognition stopped.
        return recognizing.also {
            if (it) {
                stopRecognition()
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSpeechFocusChanged(v: View, hasFocus: Boolean) {

        setColors(
            if (hasFocus) R.color.speech_orb_listening else R.color.speech_orb_not_listening,
            if (hasFocus) R.color.speech_mic_listening else R.color.speech_mic_not_listening
        )

        viewModel.speechFocusChanged(hasFocus)

        if (hasFocus) {
            KeyboardHelper.hideKeyboard(binding.searchInput)
        } else {
            stopRecognition()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSearchKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (!editorFocused) {
            return false
        }

        return (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEditorFocusChanged(v: View, hasFocus: Boolean) {
        viewModel.editorFocusChanged(hasFocus, binding.frameContainer.hasFocus())
        if (hasFocus) {
            KeyboardHelper.showKeyboard(v)
            editorFocused = true
        } else {
            KeyboardHelper.hideKeyboard(v)
        }
    }

    private fun onKeyboardDismissed() {
        editorFocused = false
    }

    private fun onResultClick(position: Int, item: DramaEntity) {
        viewModel.resultClick(position, item)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onChannelClick(position: Int, item: Channel) {
        viewModel.channelClick(item)
    }

    private fun onRecommendationClick(position: Int, item: DramaEntity) {
        viewModel.recommendationClick(position, item)
    }

    private fun setHintText(hint: String) {
        binding.searchInput.hint = hint
    }

    private fun setResultTitle(title: String) {
        // The result title is treated as HTML and shown in the emptyText view.
        binding.emptyText.text = title.fromHtml2()
    }

    /**
     * A list no longer than the current one is applied at once with the diff. A longer list first
     * appends the extra entries through an Rx chain and then applies the full list. For example,
     * with 3 items shown and 5 arriving, indices 3 and 4 are collected and each is added after a
     * 20 ms delay on the main thread, unless indexOf already finds it. The complete 5-item list is
     * set 20 ms after that.
     */
    private fun updateResults(items: List<DramaEntity>) {
        // Cancels an unfinished append from an earlier list. Items it already added stay and are
        // reconciled by the next setItems.
        disposable?.dispose()

        if (items.size <= resultAdapter.size()) {
            resultAdapter.setItems(items, resultDiffCallback)
            // Rebinds every visible row after the diff, because the diff never reports changed
            // contents.
            resultAdapter.notifyArrayItemRangeChanged(0, resultAdapter.size())
        } else {
            val itemCountNeedAdded = ArrayList<DramaEntity>()
            items.forEachIndexed { index, item ->
                if (index > resultAdapter.size() - 1) {
                    itemCountNeedAdded.add(item)
                }
            }

            // Append the extra items one by one, then apply the full list once all are added
            disposable = Observable.fromIterable(itemCountNeedAdded.withIndex())
                .flatMap { Observable.just(it).delay(20, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()) }
                .doOnNext { (_, item) ->
                    if (-1 == resultAdapter.indexOf(item)) {
                        resultAdapter.add(item)
                    }
                }
                .share()
                .toList()
                .toObservable()
                .flatMap { Observable.just(it).delay(20, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()) }
                .doOnNext {
                    resultAdapter.setItems(items, resultDiffCallback)
                    resultAdapter.notifyArrayItemRangeChanged(0, resultAdapter.size())
                }
                .share()
                .subscribe(::onResultsDone, ::onResultsError)
        }
    }

    /**
     * Runs with the collected list once the chain completes, and does nothing with it.
     */
    private fun onResultsDone(items: List<IndexedValue<DramaEntity>>) {

    }

    private fun onResultsError(e: Throwable) {
        // A failure in the append chain is only logged, which can leave the adapter holding just
        // part of the list.
        Logger.d(TAG, "onResultsError %s".format(e))
    }

    private fun setEmptyTitle(title: String) {
        binding.filterText.text = title
    }

    private fun updateChannels(items: List<Channel>) {
        channelAdapter.setItems(items, ChannelDiffCallback())
        binding.apply {
            // The channel group shows only when the scene is Idle and the new list is non-empty.
            searchChannelGroup.visibility = if ((viewModel.sceneStateLiveData.value is SceneState.Idle) && items.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun updateRecommendations(recommendation: Recommendation?) {
        // A null recommendation clears the title and empties the row, which hides the group.
        binding.secondTitle.text = recommendation?.title
        val items = recommendation?.dramas ?: emptyList()
        recommendationAdapter.setItems(items, RecommendationDiffCallback())
        binding.searchRecommendationGroup.visibility = if ((viewModel.sceneStateLiveData.value is SceneState.Idle) && items.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateSceneState(sceneState: SceneState) {
        binding.apply {
            searchChannelGroup.visibility = if ((sceneState is SceneState.Idle) && channelAdapter.size() != 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Shown only in Idle with at least one recommendation, which is the same rule as the
            // channel group.
            searchRecommendationGroup.visibility = if ((sceneState !is SceneState.Idle) || (recommendationAdapter.size() == 0)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            searchResultGroup.visibility = if (sceneState is SceneState.Results) {
                View.VISIBLE
            } else {
                View.GONE
            }
            searchEmptyGroup.visibility = if (sceneState is SceneState.Empty) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        if (sceneState is SceneState.Idle) {
            // Clearing the text on Idle goes through the text watcher, so outside a voice session
            // it also schedules a debounced query with an empty string.
            binding.searchInput.setText("")
        }
    }

    private fun onQueryChanged() {
        // Sends the current field text, not the text captured when the edit happened.
        viewModel.queryChanged(binding.searchInput.text.toString())
    }

    /* Search Voice */

    @Suppress("UNUSED_PARAMETER")
    private fun onSearchButtonClick(v: View) {
        // The mic button toggles: a second press during a session stops it.
        if (recognizing) {
            stopRecognition()
        } else {
            startRecognition()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startRecognition() {
        Logger.d(TAG, "startRecognition (listening: %s, recognizing: %s)".format(listening, recognizing))
        if (recognizing) {
            return
        }

        // Focus moves to the mic frame before any other check, so even a call that returns early
        // leaves focus there.
        if (!binding.frameContainer.hasFocus()) {
            binding.frameContainer.requestFocus()
        }

        speechRecognizer ?: return

        // check audio record permission first, if not granted, request it!
        val permission = context?.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)
        // Without the permission, the request goes out and this call ends.
        // onRequestPermissionsResult starts recognition again once it is granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.RECORD_AUDIO), 2266)
            return
        }

        // Must be set before the input is cleared, or the clearing would schedule a search through
        // the text watcher.
        recognizing = true

        binding.searchInput.setText("")

        speechRecognizer?.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                Logger.d(TAG, "onReadyForSpeech")
                setColors(R.color.speech_orb_ready_for_speech, R.color.speech_mic_ready_for_speech)
                setScale(1.0f)

                viewModel.readyForSpeech()
                scaleLevel = 0
            }

            override fun onRmsChanged(rmsdB: Float) {
                // Negative levels count as 0, and other levels are multiplied by 10. For example,
                // 4.2 dB becomes 42.
                val rms = if (rmsdB < 0) 0 else (rmsdB * 10).toInt()
                adjustScaleLevel(rms)
            }

            override fun onBufferReceived(buffer: ByteArray?) {
                Logger.d(TAG, "onBufferReceived %s".format(buffer?.size))
            }

            override fun onPartialResults(partialResults: Bundle?) {
                // Entry 0 is treated as the stable text and entry 1, if present, as pending text.
                // Both go to the input field's own update method.
                val results: ArrayList<String>? = partialResults?.getStringArrayList("results_recognition")
                Logger.d(TAG, "onPartialResults %s results %s".format(partialResults, results?.size))
                if (!results.isNullOrEmpty()) {
                    val stableText = results[0]
                    Logger.d(TAG, "onPartialResults stableText %s".format(stableText))
                    val pendingText = if (results.size > 1) results[1] else null
                    Logger.d(TAG, "onPartialResults pendingText %s".format(pendingText))
                    binding.searchInput.updateRecognizedText(stableText, pendingText)
                }
            }

            override fun onEndOfSpeech() {
                Logger.d(TAG, "onEndOfSpeech")
            }

            override fun onResults(results: Bundle?) {
                Logger.d(TAG, "onResults")
                results?.getStringArrayList("results_recognition")?.let { texts ->
                    Logger.d(TAG, "Got results $texts")

                    // Only the first candidate is used. It is written to the field, which the
                    // watcher ignores because recognizing is still true, and then submitted
                    // directly to the view model.
                    val text = texts[0]
                    binding.searchInput.setText(text)
                    viewModel.submitQuery(text)
                }
                stopRecognition()
            }

            override fun onBeginningOfSpeech() {
                Logger.d(TAG, "onBeginningOfSpeech")
            }

            override fun onEvent(eventType: Int, params: Bundle?) {}

            // Every error code is only logged under its own message, and then the session ends in
            // the same way.
            override fun onError(error: Int) {
                Logger.d(TAG, "onError $error")
                when (error) {
                    SpeechRecognizer.ERROR_AUDIO -> Logger.d(TAG, "recognizer audio error")
                    SpeechRecognizer.ERROR_CLIENT -> Logger.d(TAG, "recognizer client error")
                    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> Logger.d(TAG, "recognizer insufficient permissions")
                    SpeechRecognizer.ERROR_NETWORK -> Logger.d(TAG, "recognizer network error")
                    SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> Logger.d(TAG, "recognizer network timeout")
                    SpeechRecognizer.ERROR_NO_MATCH -> Logger.d(TAG, "recognizer no match")
                    SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> Logger.d(TAG, "recognizer busy")
                    SpeechRecognizer.ERROR_SERVER -> Logger.d(TAG, "recognizer server error")
                    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> Logger.d(TAG, "recognizer speech timeout")
                    else -> Logger.d(TAG, "recognizer other error")
                }
                stopRecognition()
            }
        })

        // Partial results are requested, so onPartialResults can show text while the user is still
        // speaking.
        listening = true
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        speechRecognizer?.startListening(intent)
    }

    /**
     * Does nothing unless a session is active. The field is reset to the view model's query while
     * recognizing is still true, so the watcher does not fire. The orb goes back to the focused or
     * unfocused scale, the recognizer is cancelled only if it was listening, and the listener is
     * detached.
     */
    fun stopRecognition() {
        Logger.d(TAG, "stopRecognition (listening: %s, recognizing: %s)".format(listening, recognizing))
        if (!recognizing) {
            return
        }

        binding.searchInput.setText(viewModel.query)
        viewModel.stopRecognition(binding.frameContainer.hasFocus())
        recognizing = false

        speechRecognizer?.also {
            setColors(R.color.speech_orb_listening, R.color.speech_mic_listening)
            setScale(if (binding.frameContainer.hasFocus()) 1.1f else 1.0f)

            if (listening) {
                it.cancel()
                listening = false
            }

            it.setRecognitionListener(null)
        }
    }

    /**
     * Rises halfway toward a louder level and decays to 70% on a quieter one. For example, from 0
     * a level of 50 gives 25, which gives a scale of 1.11. A following 0 gives 17, which gives a
     * scale of about 1.075.
     */
    private fun adjustScaleLevel(rawLevel: Int) {
        if (!listening) {
            return
        }

        if (rawLevel > scaleLevel) {
            scaleLevel += (rawLevel - scaleLevel) / 2
        } else {
            scaleLevel = (scaleLevel * 0.7f).toInt()
        }
        val factor = (scaleFactor - 1) * scaleLevel / 100
        setScale(1f + factor)
    }

    private fun setScale(level: Float) {
        binding.spacerView.scaleX = level
        binding.spacerView.scaleY = level
    }

    private fun setColors(backgroundColorId: Int, micColorId: Int) {
        // Assumes the spacer view's background is a GradientDrawable, because the cast fails for
        // any other background.
        binding.overlayIcon.setColorFilter(colorPalette.getColor(micColorId))
        (binding.spacerView.background as GradientDrawable).setColor(colorPalette.getColor(backgroundColorId))
    }

    private class ResultDiffCallback : DiffCallback<DramaEntity>() {
        override fun areItemsTheSame(oldItem: DramaEntity, newItem: DramaEntity): Boolean {
            // Items match by name alone, so two dramas with the same name count as one. Contents
            // always compare equal, so changed fields are redrawn only by the explicit range
            // notifications.
            return oldItem.dramaName == newItem.dramaName
        }

        override fun areContentsTheSame(oldItem: DramaEntity, newItem: DramaEntity): Boolean {
            return true
        }
    }

    private class ChannelDiffCallback : DiffCallback<Channel>() {
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            // Channels match by channelId. Their contents are always treated as equal, so only
            // additions, removals and moves come out of the diff.
            return oldItem.channelId == newItem.channelId
        }

        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return true
        }
    }

    private class RecommendationDiffCallback : DiffCallback<DramaEntity>() {
        override fun areItemsTheSame(oldItem: DramaEntity, newItem: DramaEntity): Boolean {
            // Recommendations match by name only, in the same way as the result rows.
            return oldItem.dramaName == newItem.dramaName
        }

        override fun areContentsTheSame(oldItem: DramaEntity, newItem: DramaEntity): Boolean {
            return true
        }
    }

    /**
     * A plain factory with no arguments. The fragment gets all its state from Koin and its own
     * lifecycle.
     */
    companion object Factory {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

}
