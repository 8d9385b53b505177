/*
 * Configures Glide for the whole app when it builds its singleton. Every request decodes to 16-bit
 * RGB_565 and skips the memory cache on low-RAM devices, and drawables cross-fade in by default.
 */
package com.welsavo.app.brivetec.tv.utils.glide

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

@GlideModule
class MyGlideModule : AppGlideModule() {

    /**
     * Turns off Glide's scan of AndroidManifest.xml for modules, so only annotated modules like
     * this one are applied.
     */
    override fun isManifestParsingEnabled() = false

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val original = RequestOptions()
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. skipMemoryCache stays false
        // when the ActivityManager service is unavailable.
        val modified = original.format(DecodeFormat.PREFER_RGB_565)
            .skipMemoryCache(activityManager != null && activityManager.isLowRamDevice)
        builder.setDefaultRequestOptions(modified)

        val requestOptions = DrawableTransitionOptions.withCrossFade(
            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)
        )
        builder.setDefaultTransitionOptions(Drawable::class.java, requestOptions)
    }
}
