/*
 * Keeps weak references to ImageViews, grouped by the class name of their host context. When that
 * host is destroyed, onContextDestroyed cancels Glide loads, clears the drawables and flushes
 * Glide's memory cache. Weak references let views that are collected drop out without keeping them
 * alive.
 */
package app.imageutil

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.ImageView
import java.lang.ref.WeakReference

class ImageViewTracker {
    companion object {
        // 按 Context 类名记录 ImageView 的弱引用
        private val trackedViews = mutableMapOf<String, MutableSet<WeakReference<ImageView>>>()

        fun trackImageView(imageView: ImageView): ImageView =
            imageView.apply {
                // Casts the view's context to ContextThemeWrapper and keys on the base context's
                // class name. That name must match context.javaClass.name in onContextDestroyed.
                val className = (context as ContextThemeWrapper).baseContext.javaClass.name
                trackedViews.getOrPut(className) { mutableSetOf() }.add(WeakReference(this))
            }

        fun onContextDestroyed(context: Context) {
            val className = context.javaClass.name
            trackedViews[className]?.forEach { ref ->
                ref.get()?.also { imageView ->
                    GlideHelper.get(context).clear(imageView)
                    imageView.setImageDrawable(null)
                }
            }
            trackedViews.remove(className)
            com.bumptech.glide.Glide.get(context.applicationContext).clearMemory()
        }
    }
}
