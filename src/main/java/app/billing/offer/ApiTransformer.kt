/*
 * Converts billing API responses into app models: a package becomes a ProductPackage, a brand
 * response an Item, an offer an Offer, and gateways and change rules follow. transformPackage is
 * the public entry point. It descends into items, those descend into offers, and offers reach
 * gateways and change rules. Boolean flags stop the back-references from recursing: a package
 * builds its items without their package, and an item builds its offers without their item.
 * Missing ids or blank names throw, while a failing child in a list is logged and dropped so its
 * siblings survive. Optional text falls back to empty strings or lists.
 */
package app.billing.offer

import logging.Logger
import app.billing.api.ApiDramaDetail
import app.billing.api.ApiOffer
import app.billing.api.ApiOfferChangeRule
import app.billing.api.ApiPaymentGateway
import app.billing.api.BrandResponse
import app.billing.offer.Item as ProductItem
import app.androidext.validateUrl
import java.util.Date

class ApiTransformer {

    companion object {

        /**
         * Inside the companion object, javaClass is the companion's own class, so the tag is its
         * simple name, Companion.
         */
        private val TAG = javaClass.simpleName

        /**
         * A null id or a null or blank name throws IllegalArgumentException, and nothing here
         * catches it, so the caller sees it. Passing withPackage = false skips the items, which is
         * how an item builds its own package without looping back.
         */
        fun transformPackage(apiPackage: ApiDramaDetail, withPackage: Boolean = true): ProductPackage {
            val id = apiPackage.id ?: throw IllegalArgumentException("ApiPackage id should not be null")
            val name = apiPackage.name?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("ApiPackage name should not be empty")
            val type = apiPackage.type ?: ""
            val description = apiPackage.description ?: ""
            // The callback passed to validateUrl only logs at debug level; it never stops the
            // transform.
            val thumbUrl = apiPackage.thumbUrl.validateUrl { Logger.debug(TAG, "ApiPackage thumbUrl is not http url: ${apiPackage.thumbUrl}") }

            val transformItems = mutableListOf<ProductItem>()
            // Each item is built with withPackage = false so it does not rebuild this package. An
            // item that throws is logged and left out, so three items where one has a blank name
            // yield a package with two items.
            if (withPackage) {
                apiPackage.items?.forEach { apiItem ->
                    try {
                        transformItems += apiItem.transform(withPackage = false)
                    } catch (e: Exception) {
                        Logger.warn(TAG, "transformApiItemToItem fail, please check it.", e)
                    }
                }
            }

            val metadata = apiPackage.group
            val channelIds = mutableListOf<Int>()
            // At most one channel id is collected, taken from the group metadata; a missing group
            // or channelId leaves the list empty.
            metadata?.channelId?.let { channelIds.add(it.toInt()) }
            val priceText = metadata?.priceText ?: ""
            val previousPriceText = metadata?.previousPriceText ?: ""
            val channelGroupUrl = metadata?.channelGroupUrl.validateUrl { Logger.debug(TAG, "ApiPackage metadata channelGroupUrl is not http url: $it") }
            val lineItemsHtml: List<String> = metadata?.lineItemsHtml ?: listOf()
            val memoItemsHtml: List<String> = metadata?.memoItemsHtml ?: listOf()

            return ProductPackage(
                    id = id,
                    name = name,
                    type = type,
                    description = description,
                    thumbUrl = thumbUrl,
                    channelIds = channelIds,
                    priceText = priceText,
                    previousPriceText = previousPriceText,
                    channelGroupUrl = channelGroupUrl,
                    lineItemsHtml = lineItemsHtml,
                    memoItemsHtml = memoItemsHtml,
                    items = transformItems
            )
        }

        /**
         * A null id or name fails at the !! with NullPointerException, and a blank name with
         * IllegalArgumentException; the list loops that call this catch both. withPackage decides
         * whether the nested package is built, and withOffers whether the offers list is.
         */
        private fun BrandResponse.transform(
                withPackage: Boolean = true,
                withOffers: Boolean = true
        ): ProductItem {
            val itemId = id!!
            val itemName = name!!.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("ApiItem name should not be empty")
            // The local shadows the nullable property of the same name; a missing flag counts as
            // false.
            val isTvod = isTvod ?: false

            val metadata = metadata
            val priceText = metadata?.priceText ?: ""
            val previousPriceText = metadata?.previousPriceText ?: ""
            val posterUrl = metadata?.posterUrl.validateUrl { Logger.debug(TAG, "ApiPackage metadata channelGroupUrl is not http url: $it") }
            val description = metadata?.description ?: ""
            val descHtml = metadata?.descHtml ?: ""
            val promote = metadata?.promote ?: false
            val promoteText = metadata?.promoteText ?: ""
            val limitedText = metadata?.limitedText ?: ""
            val lineItemsHtml = metadata?.lineItemsHtml ?: listOf()
            val memoItemsHtml = metadata?.memoItemsHtml ?: listOf()

            // The nested package is built with withPackage = false, so it carries no items and
            // cannot recurse back into this item.
            val productPackage = if (this.packageDetail != null && withPackage) {
                transformPackage(this.packageDetail!!, false)
            } else null

            val transformOffers = mutableListOf<Offer>()
            if (withOffers) {
                // If there is no offer under the item, it should not throw an exception.
                this.offers?.forEach { apiOffer ->
                    try {
                        // Offers get withItem = false, so each one leaves its item null instead of
                        // rebuilding this item; a throwing offer is dropped alone.
                        transformOffers += apiOffer.transform(false)
                    } catch (e: Exception) {
                        Logger.warn(TAG, "transformApiOffer fail, please check it.", e)
                    }
                }
            }

            return ProductItem(
                    id = itemId,
                    name = itemName,
                    isTvod = isTvod,
                    priceText = priceText,
                    previousPriceText = previousPriceText,
                    posterUrl = posterUrl,
                    promote = promote,
                    promoteText = promoteText,
                    limitedText = limitedText,
                    pkg = productPackage,
                    description = description,
                    descHtml = descHtml,
                    lineItemsHtml = lineItemsHtml,
                    memoItemsHtml = memoItemsHtml,
                    offers = transformOffers
            )
        }

        /**
         * id, a non-blank name and a non-blank sku are required and throw when absent; the offer
         * loop in the item transform catches that and drops the offer. withItem decides whether
         * the nested item is built.
         */
        private fun ApiOffer.transform(withItem: Boolean): Offer {
            val offerId = id!!
            val offerName = name!!.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("ApiOffer name should not be empty")
            val sku = sku!!.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("ApiOffer sku should not be empty")
            val squareThumbUrl = this.squareThumbUrl.validateUrl { Logger.debug(TAG, "ApiOffer squareThumbUrl is not http url: $it") }
            // sku was already checked non-null above, so productId takes the same value as sku.
            val productId = this.sku ?: ""
            // Missing start or expiry times fall back to Date(0), zero milliseconds after the
            // epoch, rather than null.
            val startedAt = this.startedAt ?: Date(0)
            val expirededAt = this.expiredAt ?: Date(0)
            val metadata = metadata
            val priceText = metadata?.priceText ?: ""
            val previousPriceText = metadata?.previousPriceText ?: ""
            val descHtml = metadata?.descHtml ?: ""
            val memoHtml = metadata?.memoHtml ?: ""

            val lineItemsHtml: MutableList<String> = mutableListOf()
            // Null or blank entries are dropped, so ["a", " ", null] becomes ["a"].
            metadata?.lineItemsHtml?.forEach {
                if (!it.isNullOrBlank()) lineItemsHtml += it
            }

            val item = if (this.item != null && withItem) {
                // The item is built with withOffers = false so it cannot recurse back into offers.
                this.item!!.transform(withOffers = false)
            } else null

            // An invalid gateway becomes null with a warning instead of failing the whole offer.
            val paymentGateway = paymentGateway?.let {
                try {
                    it.transform(false)
                } catch (e: Exception) {
                    Logger.warn(TAG, "ApiOffer paymentGateway is not valid", e)
                    null
                }
            }

            val changeRules = mutableListOf<OfferChangeRule>()
            // Each rule is transformed on its own; a rule missing any field throws at a !! and is
            // skipped.
            this.changeRules?.forEach { apiOfferRulesRule ->
                try {
                    changeRules += apiOfferRulesRule.transform()
                } catch (e: Exception) {
                    Logger.warn(TAG, "transformApiOfferChangeRule fail, please check it.", e)
                }
            }

            return Offer(
                    id = offerId,
                    name = offerName,
                    squareThumbUrl = squareThumbUrl,
                    sku = sku,
                    productId = productId,
                    startedAt = startedAt,
                    expiredAt = expirededAt,
                    priceText = priceText,
                    previousPriceText = previousPriceText,
                    descHtml = descHtml,
                    memoHtml = memoHtml,
                    lineItemsHtml = lineItemsHtml,
                    paymentGateway = paymentGateway,
                    item = item,
                    changeRules = changeRules
            )
        }

        private fun ApiPaymentGateway.transform(withGateway: Boolean): PaymentGateway {
            val id = id!!
            // id and a non-blank name are required; a missing code becomes an empty string.
            val name = name!!.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("ApiPaymentGateway name should not be empty")
            val code = code ?: ""
            return PaymentGateway(id, name, code)
        }

        private fun ApiOfferChangeRule.transform(): OfferChangeRule {
            // All three fields are required; any null throws NullPointerException, which the loop
            // over rules catches.
            return OfferChangeRule(this.ruleId!!, this.dstOfferId!!, this.mode!!)
        }
    }
}
