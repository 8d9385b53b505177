/*
 * Handles the TV platform broadcast sent when a watch-next program stops being browsable,
 * recording when the user hid it. onReceive logs every extra, reads the program id and passes it
 * to updateHiddenTimeMillis. That method, on a background coroutine, finds the matching watch-next
 * program and loads the stored content row by its contentId. It then saves the row back with
 * hiddenAt set to the current time, using the database it gets from Koin.
 */
package com.welsavo.app.brivetec.tv.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import app.dao.DramaSyncDao as TokenDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.watch.WatchNextUtils

class TvLauncherReceiver : BroadcastReceiver(), KoinComponent {

    private val tag = this::class.java.simpleName

    @SuppressLint("RestrictedApi")
    private fun updateHiddenTimeMillis(
        context: Context,
        programId: Long
    ) {
        // This runs on IO in GlobalScope, so onReceive returns before the lookup and write finish.
        GlobalScope.launch(Dispatchers.IO) {
            val program = WatchNextUtils.getWatchNextPrograms(context)
                .firstOrNull { it.id == programId }
                ?: return@launch
            Logger.appLogger.d(tag, "Update hidden time millis when program browsable disable.")
            val tokenDao: TokenDao = get<BriveTecDatabase>().tokenDao
            val hiddenTimeMillis = System.currentTimeMillis()
            // When no row matches, nothing is written; otherwise only hiddenAt changes on the
            // copied row.
            tokenDao.findContent(program.contentId.toString())
                ?.copy(hiddenAt = hiddenTimeMillis)
                ?.let { tokenDao.updateContent(it) }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.appLogger.d(tag, "onReceive $intent")
        val extras = intent?.extras
        extras?.keySet()?.forEach { key ->
            Logger.appLogger.d(tag, "extra: $key => ${extras[key]}")
        }

        when (intent?.action) {
            "android.media.tv.action.WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED" -> {
                // Bundle.getLong yields 0 for a missing key, so programId is null only when the
                // intent has no extras.
                val programId = extras?.getLong("android.media.tv.extra.WATCH_NEXT_PROGRAM_ID")
                if (context != null && programId != null) {
                    Logger.appLogger.i(tag, "User removed program $programId from system watch next row.")
                    updateHiddenTimeMillis(context = context, programId = programId)
                }
            }
        }
    }

}
