/*
 * Maps each folder name to a subfolder of the app's private files folder.
 */
package app.platform

import android.content.Context
import provider.FileStore
import java.io.File

/**
 * FileStore under the app's private files folder.
 */
class AppFileStore(private val context: Context) : FileStore {

    override fun getFile(folder: String, fileName: String): File? = File(File(context.filesDir, folder), fileName)

    override fun writeFile(folder: String, fileName: String, content: String) {
        val dir = File(context.filesDir, folder)
        // Creates the folder and any missing parents on first write; getFile never creates it.
        dir.mkdirs()
        File(dir, fileName).writeText(content)
    }

    /**
     * Null when the folder does not exist yet, and that null is passed on.
     */
    override fun listFiles(folder: String): List<File>? = File(context.filesDir, folder).listFiles()?.toList()
}
