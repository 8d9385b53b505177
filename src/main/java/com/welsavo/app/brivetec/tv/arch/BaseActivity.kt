/*
 * Base activity that tells the App instance each time a subclass starts and stops, so every
 * activityStarted is paired with an activityStopped.
 */
package com.welsavo.app.brivetec.tv.arch

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.welsavo.app.brivetec.tv.App
import java.lang.ref.WeakReference

abstract class BaseActivity : AppCompatActivity() {

  override fun onStart() {
    super.onStart()
    App.instance.activityStarted()
  }

  override fun onStop() {
    App.instance.activityStopped()
    super.onStop()
  }

  companion object {
    /** The activity a player screen reports as in front, held weakly. */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Replaces the held reference, and passing null clears it.
     */
    fun setCurrentActivity(activity: WeakReference<Activity>?) {
      currentActivity = activity
    }
  }
}
