package app.imageutil

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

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
