/*
 * Opens a channel screen. createIntent packs a Channel into the intent as a serializable extra,
 * and onCreate inflates a frame layout and places a ChannelFragment built from that channel in its
 * container.
 */
package com.welsavo.app.brivetec.tv.ui.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welsavo.app.brivetec.tv.arch.BaseActivity
import app.ui.binding.FrameBinding
import app.channel.model.Channel

/**
 * The activity which displays the info and programs of channel.
 */
class ChannelActivity : BaseActivity() {

    companion object {
        private const val EXTRA_CHANNEL = "extra_channel"

        /**
         * Start the activity only through this intent, because onCreate casts the extra straight
         * to Channel.
         */
        fun createIntent(context: Context, channel: Channel) = Intent(context, ChannelActivity::class.java).apply {
            // put extra
            putExtra(EXTRA_CHANNEL, channel)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding by lazy(LazyThreadSafetyMode.NONE) { FrameBinding.inflate(layoutInflater) }
        setContentView(binding.root)

        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                replace(
                    binding.container.id,
                    ChannelFragment.newInstance(intent.getSerializableExtra(EXTRA_CHANNEL) as Channel)
                )
                commit()
            }
        }
    }

}
