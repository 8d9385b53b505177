/*
 * Builds the landing screen state by combining landing info, fetched for the member's type, with
 * the subscription status. The ownership side keeps a retain order only when it is a promotion
 * code that has not yet been reminded. That order is stored in a field, and the pair maps to one
 * of four states. trackLandingClick reads that field, so it does nothing until invoke has emitted
 * with such an order.
 */
package landing

import io.reactivex.rxjava3.core.Single
import app.billing.offer.Order
import app.billing.offer.OwnershipEnvelop
import app.landing2.LandingRepository
import app.member.model.Member
import app.partner.feature.MemberManager
import app.purchase2.PurchaseRepository
import app.landing.model.LandingInfo
import kotlin.Pair
import app.util.Result

class LandingUseCase(
    private val landingRepo: LandingRepository,
    private val purchaseRepo: PurchaseRepository,
    private val memberManager: MemberManager
) : LandingContract {
    companion object

    /**
     * Overwritten on each invoke emission, and null when no order qualified. Only
     * trackLandingClick reads it.
     */
    private var retainOrder: Order? = null

    override fun invoke(args: Any?): Single<LandingContract.LandingState> {
        // Landing info and subscription status are fetched together; failures fall back to empty values
        return Single.zip(
                landingRepo.getLandingInfos(memberType())
                        .onErrorReturn { emptyLandingOnError(it) },
                purchaseRepo.fetchSubscriptionStatus().onErrorReturn { emptyOwnershipOnError(it) }
        ) { landingInfoOptional: Result<LandingInfo>, ownershipEnvelop: OwnershipEnvelop ->
            combineLandingAndOwnership(landingInfoOptional, ownershipEnvelop)
        }
                .map { updateOwnership(it) }
    }

    override fun trackLandingClick() {
        // Without an order from the last invoke, nothing is cached.
        val retainOrder = retainOrder ?: return
        purchaseRepo.cacheOrder(memberManager.profile.id, retainOrder.displayCode)
    }

    private fun emptyLandingOnError(it: Throwable): Result<LandingInfo> {
        return Result.of(null)
    }

    private fun emptyOwnershipOnError(it: Throwable): OwnershipEnvelop {
        return OwnershipEnvelop()
    }

    /**
     * A Member gives "vip" or "normal" by isVip. Any other profile gives "notMember".
     */
    private fun memberType() = when (val member = memberManager.profile) {
        is Member -> when (member.isVip) {
            true -> "vip"
            else -> "normal"
        }
        else -> "notMember"
    }

    private fun updateOwnership(pair: Pair<LandingInfo?, Order?>): LandingContract.LandingState {
        retainOrder = pair.second
        return createState(pair.first, retainOrder)
    }

    private fun combineLandingAndOwnership(landingInfoOptional: Result<LandingInfo>, ownershipEnvelop: OwnershipEnvelop): Pair<LandingInfo?, Order?> {
        // Example: a promotion-code order with retainOrderHasReminded false is kept. If it was
        // already reminded, is not a promotion code, or is absent, the order becomes null.
        val isExpiredVipOwnership: Boolean = ownershipEnvelop.retainOrder?.isPromotionCode == true
        val hasRemind: Boolean = ownershipEnvelop.retainOrderHasReminded

        val retainOrder = when (isExpiredVipOwnership && !hasRemind) {
            true -> ownershipEnvelop.retainOrder
            else -> null
        }

        return Pair<LandingInfo?, Order?>(landingInfoOptional.value, retainOrder)
    }

    private fun createState(landingInfo: LandingInfo?, retainOrder: Order?): LandingContract.LandingState {
        // Checks run top to bottom, so info plus an order gives LandingAndVipExpired before
        // Landing is tested. An order without info gives VipExpired, and neither gives
        // Unavailable.
        return when {
            landingInfo != null && retainOrder != null -> {
                LandingContract.LandingState.LandingAndVipExpired(landingInfo)
            }
            landingInfo != null -> {
                LandingContract.LandingState.Landing(landingInfo)
            }
            retainOrder != null -> {
                LandingContract.LandingState.VipExpired
            }
            else -> {
                LandingContract.LandingState.Unavailable
            }
        }
    }
}
