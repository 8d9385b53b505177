/*
 * Shows a screen whose only content is an ImageViewBinding layout, inflated on first access in
 * onCreate and set as the content view.
 */
package com.welsavo.app.brivetec.tv.ui.loginteach

import android.os.Bundle
import app.ui.binding.ImageViewBinding
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity

class LoginTeachActivity : LineBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ImageViewBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    companion object
}
