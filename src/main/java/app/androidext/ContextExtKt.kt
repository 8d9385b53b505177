/*
 * Builds directories under the app's private filesDir and reads installed package version names,
 * returning an empty string when a version name is unavailable.
 */
package app.androidext

import android.content.Context
import android.content.pm.PackageManager
import java.io.File
import logging.Logger
fun Context.getOrCreateDir(dirName: String?): File {
    // A null or blank dirName falls back to filesDir itself, so the !! is reached only after the
    // blank check has passed.
    val dir = if (dirName.isNotBlankText()) File(
        filesDir, dirName!!
    ) else filesDir
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir
}

fun Context.getVersionName(packageName: String? = null): String {
    var versionName = ""
    if (packageName == null) {
        return packageManager.getPackageInfo(this.packageName, 0).versionName ?: ""
    }
    try {
        versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        Logger.d("ContextExtension.kt", " get version name occur exception. package name not found.")
        e.printStackTrace()
    }
    return versionName
}
