/*
 * Inflates the TV player screen binding with the given activity's layout inflater on every invoke,
 * without attaching it to a parent, and returns it as a plain ViewBinding.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ui.binding.TvPlayerScreenBinding

class ViewBindingInflater(private val activity: AppCompatActivity) :
    () -> ViewBinding {
    public override fun invoke(): ViewBinding {
        val layoutInflater = this.activity.layoutInflater
        return TvPlayerScreenBinding.inflate(layoutInflater)
    }
}
