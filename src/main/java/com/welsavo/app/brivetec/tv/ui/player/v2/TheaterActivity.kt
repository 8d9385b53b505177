/*
 * Hosts the theater screen. createIntent packs a MediaData's info fields into extras, and onCreate
 * inflates the layout and then looks up the fragment by its tag string. If that fragment is a
 * TheaterFragment, it is stored and set active. The lifecycle overrides only call through to the
 * superclass.
 */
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
         * Copies seven info fields into extras under package-prefixed keys. Whatever reads
         * this intent must use the same key strings.
         */
        fun createIntent(activity: Activity, mediaDataV2: MediaData): Intent {
            return Intent(activity, TheaterActivity::class.java).also {
                it.putExtra("com.welsavo.app.brivetec.tv.MEDIA_TITLE", mediaDataV2.info.title)
                it.putExtra("com.welsavo.app.brivetec.tv.DRAMA_ID", mediaDataV2.info.dramaId)
                it.putExtra("com.welsavo.app.brivetec.tv.DRAMA_NAME", mediaDataV2.info.dramaName)
                it.putExtra("com.welsavo.app.brivetec.tv.EPISODE_ID", mediaDataV2.info.episodeId)
                it.putExtra("com.welsavo.app.brivetec.tv.EPISODE_NAME", mediaDataV2.info.episodeName)
                it.putExtra("com.welsavo.app.brivetec.tv.TRACK_SOURCE", mediaDataV2.info.source)
                // The TRACK_ENTRANCE key carries info.category, so readers must take the category
                // from this key.
                it.putExtra("com.welsavo.app.brivetec.tv.TRACK_ENTRANCE", mediaDataV2.info.category)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.theater_activity)

        // The lookup runs after setContentView so a fragment declared in the layout can be found.
        // If it is missing or of another type, theaterFragment stays uninitialized, and reading it
        // would throw UninitializedPropertyAccessException.
        getString(R.string.theaterFragmentTag).let { theaterTag ->
            supportFragmentManager.findFragmentByTag(theaterTag)
        }?.also { fragment ->
            if (fragment !is TheaterFragment) return@also

            theaterFragment = fragment
            theaterFragment.setActive(true)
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
