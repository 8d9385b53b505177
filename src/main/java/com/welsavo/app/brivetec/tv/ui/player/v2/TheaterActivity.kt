package com.welsavo.app.brivetec.tv.ui.player.v2

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.tv.playerui.MediaData

import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity

class TheaterActivity : LineBaseActivity() {

    private lateinit var theaterFragment: TheaterFragment

    companion object {

        /**
         * Copies seven mediaInfo fields into extras under package-prefixed keys. Whatever reads
         * this intent must use the same key strings.
         */
        fun createIntent(activity: Activity, mediaDataV2: MediaData): Intent {
            return Intent(activity, TheaterActivity::class.java).also {
                it.putExtra("com.welsavo.app.brivetec.tv.MEDIA_TITLE", mediaDataV2.mediaInfo.mediaTitle)
                it.putExtra("com.welsavo.app.brivetec.tv.DRAMA_ID", mediaDataV2.mediaInfo.dramaId)
                it.putExtra("com.welsavo.app.brivetec.tv.DRAMA_NAME", mediaDataV2.mediaInfo.dramaName)
                it.putExtra("com.welsavo.app.brivetec.tv.EPISODE_ID", mediaDataV2.mediaInfo.episodeId)
                it.putExtra("com.welsavo.app.brivetec.tv.EPISODE_NAME", mediaDataV2.mediaInfo.episodeName)
                it.putExtra("com.welsavo.app.brivetec.tv.TRACK_SOURCE", mediaDataV2.mediaInfo.trackSource)
                it.putExtra("com.welsavo.app.brivetec.tv.TRACK_ENTRANCE", mediaDataV2.mediaInfo.trackEntrance)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.theater_activity)

        // The fragment comes from the inflated layout and is found by its tag string. The lateinit
        // field is assigned only when that fragment is a TheaterFragment. Otherwise it stays
        // unset, and reading it would throw.
        getString(R.string.theaterFragmentTag).let { theaterTag ->
            supportFragmentManager.findFragmentByTag(theaterTag)
        }?.also { fragment ->
            if (fragment !is TheaterFragment) return@also

            theaterFragment = fragment
            // Marks the found fragment active as soon as the activity creates it.
            theaterFragment.isActive = true
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
