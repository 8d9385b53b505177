// Stand-in for the maker's in-app billing library (com.welsavo.iab.google), which is not served:
// written from its callers in src/main/java, with only the members they use.
package com.welsavo.iab.google

import com.android.billingclient.api.BillingResult

/**
 * A Play billing call that did not succeed: its response code and debug message.
 */
class BillingClientException(val responseCode: Int, val debugMessage: String) :
    Exception("Billing failed ($responseCode): $debugMessage") {

    constructor(billingResult: BillingResult) : this(billingResult.responseCode, billingResult.debugMessage)
}
