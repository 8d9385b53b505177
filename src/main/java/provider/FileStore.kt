package provider

import java.io.File

/**
 * Files the app keeps for itself, by folder (a path such as "/ab") and file name.
 */
interface FileStore {

    fun getFile(folder: String, fileName: String): File?

    fun writeFile(folder: String, fileName: String, content: String)

    fun listFiles(folder: String): List<File>?
}
