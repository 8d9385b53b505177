package com.welsavo.app.brivetec.tv.arch

import androidx.appcompat.app.AppCompatActivity
import com.welsavo.app.brivetec.tv.App

abstract class BaseActivity : AppCompatActivity() {

  override fun onStart() {
    super.onStart()
    App.instance.activityStarted()
  }

  /**
   * Reverses onStart, calling activityStopped before the base stop runs.
   */
  override fun onStop() {
    App.instance.activityStopped()
    super.onStop()
  }
}
