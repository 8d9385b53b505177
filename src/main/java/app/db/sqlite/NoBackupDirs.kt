/*
 * Exposes Context.noBackupFilesDir as a static method that Java can call as
 * NoBackupDirs.getNoBackupDir.
 */
package app.db.sqlite

import android.content.Context
import java.io.File

object NoBackupDirs {

    @Suppress("unused")
    @JvmStatic
    fun getNoBackupDir(context: Context): File {
        return context.noBackupFilesDir
    }
}
