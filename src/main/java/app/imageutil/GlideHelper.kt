package app.imageutil

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Entry point for image loads: the RequestManager of a context, activity, fragment or view, so a
 * load is tied to that owner's lifecycle (the options of MyGlideModule apply to all of them).
 */
object GlideHelper {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun get(context: Context): RequestManager = with(context)

    @JvmStatic
    fun using(view: View): RequestManager = with(view)

    @JvmStatic
    fun requestManagerOf(fragment: Fragment): RequestManager = with(fragment)
}

/** Fades the loaded drawable in over what was shown before (as MyGlideModule's default transition). */
fun RequestBuilder<Drawable>.crossFade(): RequestBuilder<Drawable> =
    transition(DrawableTransitionOptions.withCrossFade())

/** Applies the app's default request options (the RGB_565 format set in MyGlideModule). */
fun <T> RequestBuilder<T>.useDefaultOptions(): RequestBuilder<T> =
    apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
