/*
 * Fetches A/B groups from the remote experiment API and stores each as a JSON file under the ab
 * directory, named by the SHA-1 hex of its experiment id. A fetch retries through the access-token
 * transformer, converts the response, sweeps expired or unreadable files, then writes the new
 * group. Listing reads only these local files.
 */
package experiment

import io.reactivex.rxjava3.core.Single
import abtest.AbGroupEnvelop
import api.abtest.ApiAbGroup
import app.androidext.isNotBlankText
import app.androidext.sha1Hex
import app.experiment.ExperimentApi
import app.network.retry.AccessTokenRetry
import com.google.gson.Gson
import java.io.File
import logging.Logger
import provider.FileStore
import io.reactivex.rxjava3.schedulers.Schedulers

private const val PATH_ABTEST = "/ab"

class LocalExperimentRepository(
    private val analyticsApiClient: ExperimentApi,
    private val fileProvider: FileStore
) : ExperimentRepository {

    private val tag = LocalExperimentRepository::class.java.simpleName

    private val gson = Gson()

    override fun getExperiment(expId: String): Single<AbGroupEnvelop> {
        return analyticsApiClient.fetchExperiment(expId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .doOnError { deleteCachedGroup(expId, it) }
            .map { toGroup(expId, it) }
            .map { refreshLocalGroups(it) }
            .map { cacheGroup(expId, it) }
    }

    override fun getAllExperiments(): Single<List<AbGroupEnvelop>> {
        return Single.fromCallable { loadLocalGroups() }
            .onErrorReturn { emptyListOnError(it) }
            .subscribeOn(Schedulers.io())
    }

    private fun loadLocalGroups(): List<AbGroupEnvelop> = readLocalGroupFiles()

    private fun emptyListOnError(error: Throwable): List<AbGroupEnvelop> = emptyList()

    private fun deleteCachedGroup(experimentId: String, error: Throwable) {
        val fileName = experimentId.sha1Hex()
        fileProvider.getFile(PATH_ABTEST, fileName)
            ?.takeIf { it.exists() }
            ?.delete()
    }

    private fun toGroup(experimentId: String, group: ApiAbGroup): AbGroupEnvelop {
        return createGroup(experimentId, group)
    }

    private fun refreshLocalGroups(group: AbGroupEnvelop) = group.also { readLocalGroupFiles() }

    private fun cacheGroup(experimentId: String, group: AbGroupEnvelop): AbGroupEnvelop {
        // Uses the same SHA-1 name as deleteCachedGroup, so a later failed fetch for this id
        // removes exactly this file.
        val fileName = experimentId.sha1Hex()
        fileProvider.writeFile(PATH_ABTEST, fileName, gson.toJson(group))
        return group
    }


    /**
     * Reads the groups cached in local files and deletes expired or unreadable ones.
     * @return The groups that are still valid, or an empty list if there are none.
     */
    private fun readLocalGroupFiles(): List<AbGroupEnvelop> {
        val results = mutableListOf<AbGroupEnvelop>()
        try {
            val destroys = ArrayList<File>()
            val timeNow = System.currentTimeMillis()
            fileProvider.listFiles(PATH_ABTEST)?.forEach { file ->
                try {
                    val content = file.readText()
                    if (content.isNotBlankText()) {
                        val group = gson.fromJson(content, AbGroupEnvelop::class.java)
                        // Expired files are only queued here and deleted after the scan, so the
                        // listing is not changed mid-iteration.
                        if (timeNow > group.expiredAt) destroys.add(file) else results.add(group)
                    } else {
                        Logger.warn(tag, "Local ab group file may have been corrupted.")
                        destroys.add(file)
                    }
                } catch (exception: Exception) {
                    // A file that cannot be read or parsed is queued for deletion too, so one bad
                    // file never stops the scan.
                    destroys.add(file)
                }
            }
            destroys.forEach { file -> file.delete() }
        } catch (e: Exception) {
            Logger.error(tag, "Check local ab group files occur unexpected exception.", e)
        }
        return results
    }

    private fun createGroup(experimentId: String, group: ApiAbGroup): AbGroupEnvelop {
        return AbGroupEnvelop(
            expId = experimentId,
            groupId = group.groupId.orEmpty(),
            expiredAt = 1000L * group.endTime
        )
    }
}
