package com.welsavo.app.brivetec.tv.ui.player.v3

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.View
import androidx.media3.common.C
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.widget.dialog.OptionsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * Drama 2008's episodes have video in the qualities of the stand-in's playback tracks (360p and
 * 720p), so the controller's option row shows the quality button (down, down, right past the
 * speed button, center): its menu offers Auto and each quality; the one picked is the video format
 * the player plays, and the next episode starts in it.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialQualityTest : OfficialPlayerTest() {

    /** Right as the remote sends it: unhandled, it moves the focus, as the window's view root does. */
    private fun TheaterOfficialActivity.right() {
        if (!dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_RIGHT))) {
            window.decorView.findFocus().focusSearch(View.FOCUS_RIGHT)!!.requestFocus(View.FOCUS_RIGHT)
        }
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KEYCODE_DPAD_RIGHT))
    }

    /** The height of the video format the player has selected. */
    private val TheaterOfficialActivity.videoHeight
        get() = exo.getCurrentTracks().groups.filter { it.type == C.TRACK_TYPE_VIDEO }
            .flatMap { g -> (0 until g.length).filter { g.isTrackSelected(it) }.map { g.getTrackFormat(it).height } }.singleOrNull()

    @Test
    fun theQualityPickedInTheControllerIsPlayedAndKeptForTheNextEpisode() {
        // The TV's decoders: AAC (1,024 samples a frame) and VP8.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.aac.decoder").setCapabilities(
            CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1))
                .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AACObjectLC })).build()).build())
        ShadowMediaCodec.addDecoder("c2.android.aac.decoder", ShadowMediaCodec.CodecConfig(512, 2048) { frame, pcm ->
            frame.position(frame.limit())
            pcm.put(ByteArray(2048))
        })
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.vp8.decoder").setCapabilities(
            CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_VP8, 1920, 1080))
                .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.VP8ProfileMain; level = CodecProfileLevel.VP8Level_Version0 }))
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())

        val player = openPlayer("2008")
        player.playing()
        assertEquals(360, player.videoHeight) // the player's own pick
        player.press(KEYCODE_DPAD_DOWN)
        idle()
        player.press(KEYCODE_DPAD_DOWN)
        player.right()
        assertTrue(player.findViewById<View>(R.id.third_compose)!!.isFocused)
        player.press(KEYCODE_DPAD_CENTER)

        val dialog = until { player.supportFragmentManager.fragments.filterIsInstance<OptionsDialog<*>>().firstOrNull()?.view }
        val hd = until { option(dialog, "720p") }
        assertEquals(listOf("Auto", "720p", "360p", "Select resolution"), texts(dialog))
        hd.performClick()
        until { player.videoHeight?.takeIf { it == 720 } }

        // At episode 1's end episode 2 starts in the quality picked, and loads no other.
        until { player.exo.takeIf { player.state.playerState?.playableData?.episodeId == "2" && it.isPlaying } }
        assertEquals(720, player.videoHeight)
        assertEquals(ResolutionParams.Params(1280, 720, true), player.state.currentResolutionParams)
        assertTrue(paths().toString(), "/media/2008/2.720p.mkv" in paths() && "/media/2008/2.360p.mkv" !in paths())
    }
}
