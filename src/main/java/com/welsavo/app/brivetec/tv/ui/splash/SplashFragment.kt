/*
 * Plays a bundled splash video full screen inside a frameless dialog and dismisses itself when the
 * video ends or fails to play. onStart builds a player bound to the texture view of the inflated
 * binding, attaches listeners and loads the asset, and onStop releases that player. Whichever way
 * the dismissal happens, onDismiss runs the registered callback once. The binding must be inflated
 * in onCreateView before onStart, because initPlayer reads its texture view.
 */
package com.welsavo.app.brivetec.tv.ui.splash

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.media3.common.PlaybackException
import app.ui.binding.VideoTextureBinding
import androidx.media3.common.Player
import logging.Logger
import media.Playable
import media.UriPlayable
import app.player2.PlayerFactory
import app.player2.PlayerWrapper

class SplashFragment : DialogFragment() {

    companion object {
        fun newInstance() = SplashFragment()
    }

    private val TAG: String = SplashFragment::class.java.simpleName

    private var playbackPosition: Long = 0L

    /* result listener */
    private var onDismissCallback: (() -> Unit)? = null

    private lateinit var binding: VideoTextureBinding

    /* player */
    private var player: PlayerWrapper? = null

    //region - Initialize

    private fun initPlayer() {
        // Each call creates a new player and replaces the field. The texture view comes from the
        // binding, so this must run after onCreateView.
        player = PlayerFactory.create(context).apply {
            setVideoTextureView(binding.textureView)

            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    Logger.e(TAG, "Play splash fail.", error)
                    // A playback error takes the same path as reaching the end of the video: both
                    // call dismiss().
                    this@SplashFragment.dismiss()
                }
            })
            // Only the first progress argument, the current position, is kept. The other five are
            // ignored.
            addProgressListener { t, _, _, _, _, _ ->
                playbackPosition = t
            }
            addPlayerListener(object : PlayerWrapper.PlayerCallback {
                override fun onReady(playable: Playable) {
                }

                override fun onFirstBuffer(playable: Playable) {
                }

                override fun onEnded(playable: Playable) {
                    this@SplashFragment.dismiss()
                }

                override fun onBuffering(playable: Playable) {
                }

                override fun onMediaItemLoaded(playable: Playable) {
                }

                override fun onModeChanged(playable: Playable, mode: Int) {
                }
            })
        }
    }

    private fun playSplashVideo() {
        // The android_asset path points into the app's packaged assets, so no download or storage
        // permission is needed.
        val uri = Uri.parse("file:///android_asset/splash_animation_fhd.mp4")
        player?.loadMediaItem(UriPlayable(this.context, uri))
    }

    private fun releasePlayer() {
        player?.release()
    }

    /**
     * Setting a callback overwrites any earlier one, and passing null removes it.
     */
    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    //endregion

    //region - Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set fullscreen rendering.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VideoTextureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The callback is cleared after it runs, so a second dismissal does not invoke it again.
        onDismissCallback?.invoke()
        onDismissCallback = null
    }

    override fun onStart() {
        super.onStart()

        initPlayer()

        playSplashVideo()
    }

    override fun onResume() {
        super.onResume()

        // In the normal flow onStart has already created the player, so this branch only runs when
        // player is still null at resume time.
        if (null == player) {
            initPlayer()
            playSplashVideo()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        // The player is released before the superclass stop handling. The next onStart creates a
        // fresh player rather than reusing this one.
        releasePlayer()

        super.onStop()
    }

    //endregion
}
