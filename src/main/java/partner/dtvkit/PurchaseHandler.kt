/*
 * Watches the URLs a web flow loads and reports a purchase's progress to the detection listeners,
 * keyed by the card id from DtvClientController. A new non-blank card id reports Started with a
 * pack-list URL. A URL matching the result path records subscription and package ids from its path
 * segments and reports Unknown. Later URLs report Detected, Failed or Stopped against the success
 * and failed paths. Controller errors, inactivated states and card id changes go to the error
 * listener as negative codes, and reset ends all of this.
 */
package partner.dtvkit

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.androidext.isNotBlankText
import app.extensions.addTo
import com.welsavo.app.brivetec.tv.partner.homeplus.DTVKitClientInitException
import syvanex.DetectionCallback
import logging.Logger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.text.Regex

class PurchaseHandler(activity: AppCompatActivity, config: Bundle? = null) : DetectionCallback {
    private val tag = PurchaseHandler::class.java.simpleName
    private var stateReceived = false
    private var pathMatched = false
    private var disposed = false
    private var purchaseUrl: String? = null
    private var statusListener: DetectionCallback.StateChangeListener? = null
    private var errorListener: DetectionCallback.ErrorListener? = null
    private var purchasePackListPath = ""
    private var purchaseResultPath = ""
    private var purchaseSuccessPath = ""
    private var purchaseFailedPath = ""
    private var caid = ""
    private var subsId = ""
    private var packageId = ""
    /**
     * Indexes into Uri.pathSegments, which hold no leading empty segment.
     */
    private var subsIdPathIndex: Int = 0
    private var packageIdPathIndex: Int = 0

    private val dtvClientController = DtvClientController(activity)
    private val disposables = CompositeDisposable()

    init {
        purchasePackListPath = config?.getString("PARTNER_PURCHASE_PATH") ?: ""
        purchaseResultPath = config?.getString("PARTNER_PURCHASE_RESULT_PATH") ?: ""
        purchaseSuccessPath = config?.getString("PARTNER_PURCHASE_SUCCESS_PATH") ?: ""
        purchaseFailedPath = config?.getString("PARTNER_PURCHASE_FAILED_PATH") ?: ""
        // A non-numeric config value makes toInt throw NumberFormatException from the constructor.
        subsIdPathIndex = config?.getString("PARTNER_PURCHASE_RESULT_PATH_SUBS_ID_INDEX")?.toInt() ?: 0
        packageIdPathIndex = config?.getString("PARTNER_PURCHASE_RESULT_PATH_PACKAGE_ID_INDEX")?.toInt() ?: 0

        Logger.appLogger.info(
            tag,
            "init from config: purchasePackListPath=$purchasePackListPath, " +
                "\npurchaseResultPath=$purchaseResultPath, " +
                "\npurchaseSuccessPath=$purchaseSuccessPath, " +
                "\npurchaseFailedPath=$purchaseFailedPath, " +
                "\nsubsIdPathIndex=$subsIdPathIndex, " +
                "\npackageIdPathIndex=$packageIdPathIndex"
        )

        // The subscription is kept in disposables, so reset cancels later state callbacks.
        dtvClientController
            .stateObservable
            .subscribe(
                this::onStateChanged,
                this::onStateError)
            .addTo(disposables)
    }

    private fun onStateChanged(state: DTVState) {
        // Set only after a provider disconnect; the held card id is kept.
        if (state.inActivated) {
            errorListener?.onError(-11)
        } else {
            // caid is not empty
            val caidAcquired = (state.caid.isNotBlankText())
            // old caid is not empty and not equals with new caid
            val changedCaid = (caid.isNotBlankText() && caid != state.caid)
            // old caid is not empty
            val reacquiredCaid = caid.isNotBlankText()

            // With caid empty, state A reports Started, and A again does nothing. Then B, or a
            // blank card id, clears everything and reports -20. The next B reports Started because
            // caid is empty again.
            if (caidAcquired && !changedCaid) {
                // report caid
                if (!reacquiredCaid) {
                    caid = state.caid
                    subsId = ""
                    packageId = ""
                    // For example, a pack-list path P and card id 123 give P/123.
                    purchaseUrl = "$purchasePackListPath/$caid"
                    pathMatched = false

                    statusListener?.onStateChanged(
                        DetectionCallback.DetectionState.Started,
                        buildStatus())
                }
            } else {
                // caid has been reset or changed.
                caid = ""
                subsId = ""
                packageId = ""
                purchaseUrl = null
                pathMatched = false

                errorListener?.onError(-20)
            }

            stateReceived = true
        }
    }

    private fun onStateError(error: Throwable) {
        if (error is DTVKitClientInitException) {
            // Any other error is ignored.
            errorListener?.onError(-10)
        }
    }

    private fun buildStatus() =
        PurchaseStatus(
            caid,
            subsId,
            packageId,
            purchaseUrl)

    private fun hasAllPaths() =
        purchasePackListPath.isNotBlankText() &&
        purchaseResultPath.isNotBlankText() &&
        purchaseSuccessPath.isNotBlankText() &&
        purchaseFailedPath.isNotBlankText()

    override fun reset() {
        // Runs once: afterwards further calls do nothing and accept returns false at once.
        if (disposed) return

        disposed = true
        disposables.clear()

        // stop dtv client
        if (dtvClientController.isConnected) {
            dtvClientController.stopClient()
        }
    }

    override fun accept(url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path

        // accept returns false in every branch.
        if (disposed) return false
        if (path != null && hasAllPaths()) {
            if (!pathMatched) {
                // Config paths are inserted as regex text and matched against the whole URI
                // string, so the configured value has to match from the URI's start, scheme
                // included.
                val resultPathRegex = Regex("^($purchaseResultPath)/.*")

                if (resultPathRegex.matches(uri.toString())) {
                    pathMatched = true
                    // For example, the path /r/S1/P9 gives the segments r, S1 and P9, so indexes 1
                    // and 2 yield S1 and P9; an index past the last segment throws.
                    subsId = uri.pathSegments[subsIdPathIndex]
                    packageId = uri.pathSegments[packageIdPathIndex]

                    // purchase started
                    statusListener?.onStateChanged(
                        DetectionCallback.DetectionState.Unknown,
                        buildStatus())
                }
            } else {
                // pathMatched stays true after a result, so each later URL is classified again
                // until a new card id resets it.
                val resultSuccRegex = Regex("^($purchaseSuccessPath)/.*")
                val resultFailRegex = Regex("^($purchaseFailedPath)/.*")
                val succ = resultSuccRegex.matches(uri.toString())
                val fail = resultFailRegex.matches(uri.toString())
                val state = buildStatus()

                Logger.appLogger.info(tag, "success=$succ, failed=${'$'}$fail state=$state")

                if (succ && fail) {
                    Logger.appLogger.info(tag, "purchase completed.")

                    // completed, success and failed are happend at the same cycle.
                    statusListener?.onStateChanged(
                        DetectionCallback.DetectionState.Failed,
                        state)
                } else if (succ) {
                    Logger.appLogger.info(tag, "purchase success.")
                    statusListener?.onStateChanged(
                        DetectionCallback.DetectionState.Detected,
                        state)
                } else {
                    // A URI matching neither pattern also lands here.
                    Logger.appLogger.info(tag, "purchase failed.")
                    statusListener?.onStateChanged(
                        DetectionCallback.DetectionState.Stopped,
                        state)
                }
            }
        }
        return false
    }

    override fun setStatusListener(listener: DetectionCallback.StateChangeListener) {
        statusListener = listener
    }

    override fun setErrorListener(listener: DetectionCallback.ErrorListener) {
        errorListener = listener
    }
}
