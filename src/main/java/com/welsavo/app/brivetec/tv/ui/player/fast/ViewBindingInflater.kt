package com.welsavo.app.brivetec.tv.ui.player.fast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ui.binding.VideoPlayerBinding2
import kotlin.jvm.functions.Function0

/**
 * Inflates the view binding with the layout inflater of the given [AppCompatActivity]
 */
internal class ViewBindingInflater(
    private val activity: AppCompatActivity
) : Function0<ViewBinding> {

    override fun invoke(): ViewBinding {
        // Every call inflates a new VideoPlayerBinding2, so callers needing one view tree must
        // keep the first.
        return VideoPlayerBinding2.inflate(activity.layoutInflater)
    }
}
