/*
 * Supplies no-op bodies for the started, loaded and skipped callbacks, so subclasses still
 * implement the other six.
 */
package adtracking

abstract class AdTrackingAdapter<Params, Response> : AdTrackingCallback<Params, Response> {
    override fun onAdStarted(params: Params) = Unit
    override fun onAdLoaded(params: Params, response: Response?) = Unit
    override fun onAdSkipped(params: Params, response: Response?) = Unit
}
