/*
 * Defines the callback contract for an ad's lifecycle, where each call carries the request
 * parameters. Load, skip, complete and resume events also carry a nullable response, and the three
 * failure events carry an AdException.
 */
package adtracking

import com.welsavo.ad.AdException

interface AdTrackingCallback<Params, Response> {
    fun onAdLoaded(params: Params, response: Response?)
    fun onAdFailed(params: Params, error: AdException)
    fun onAdStarted(params: Params)
    fun onAdSkipped(params: Params, response: Response?)
    fun onAdCompleted(params: Params, response: Response?)
    fun onAdRequestError(params: Params, error: AdException)
    fun onAdRequestFailed(params: Params, error: AdException)
    fun onAdPaused(params: Params)
    fun onAdResumed(params: Params, response: Response?)
}
