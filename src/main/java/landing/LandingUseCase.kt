package landing

import Nf.p_2
import app.billing.offer.Order
import app.billing.offer.OwnershipEnvelop
import app.landing2.LandingRepository
import app.member.model.Member
import app.partner.feature.MemberManager
import app.purchase2.PurchaseRepository
import landinginfo.LandingInfo
import lg.s_2
import util.Result

class LandingUseCase(
    private val landingRepo: LandingRepository,
    private val purchaseRepo: PurchaseRepository,
    private val memberManager: MemberManager
) : LandingContract {
    companion object

    /**
     * Overwritten on every invoke; trackLandingClick does nothing while it is null.
     */
    private var retainOrder: Order? = null

    override fun invoke(args: Any?): p_2<LandingContract.LandingState> {
        // Landing info and subscription status are fetched together; failures fall back to empty values
        return p_2.O(
                landingRepo.getLandingInfos(memberType())
                        .w { emptyLandingOnError(it) },
                purchaseRepo.fetchSubscriptionStatus().w { emptyOwnershipOnError(it) }
        ) { landingInfoOptional: Result<LandingInfo>, ownershipEnvelop: OwnershipEnvelop ->
            combineLandingAndOwnership(landingInfoOptional, ownershipEnvelop)
        }
                .s { updateOwnership(it) }
    }

    override fun trackLandingClick() {
        // Nothing is cached unless the last invoke kept an unreminded expired-VIP order.
        val retainOrder = retainOrder ?: return
        purchaseRepo.cacheOrder(memberManager.profile.id, retainOrder.displayCode)
    }

    /**
     * The error is dropped, so a failed landing fetch does not fail the combined state.
     */
    private fun emptyLandingOnError(it: Throwable): Result<LandingInfo> {
        return Result.of(null)
    }

    private fun emptyOwnershipOnError(it: Throwable): OwnershipEnvelop {
        return OwnershipEnvelop()
    }

    private fun memberType() = when (val member = memberManager.profile) {
        is Member -> when (member.isVip) {
            true -> "vip"
            else -> "normal"
        }
        else -> "notMember"
    }

    private fun updateOwnership(pair: s_2<LandingInfo?, Order?>): LandingContract.LandingState {
        retainOrder = pair.g()
        return createState(pair.d(), retainOrder)
    }

    private fun combineLandingAndOwnership(landingInfoOptional: Result<LandingInfo>, ownershipEnvelop: OwnershipEnvelop): s_2<LandingInfo?, Order?> {
        // A missing retainOrder and a false isPromotionCode both count as not expired.
        val isExpiredVipOwnership: Boolean = ownershipEnvelop.retainOrder?.isPromotionCode == true
        val hasRemind: Boolean = ownershipEnvelop.retainOrderHasReminded

        // Once retainOrderHasReminded is true, the order is dropped, so no VipExpired state
        // follows.
        val retainOrder = when (isExpiredVipOwnership && !hasRemind) {
            true -> ownershipEnvelop.retainOrder
            else -> null
        }

        return s_2<LandingInfo?, Order?>(landingInfoOptional.value, retainOrder)
    }

    /**
     * Landing info is checked first; with neither landing info nor an order the state is
     * Unavailable.
     */
    private fun createState(landingInfo: LandingInfo?, retainOrder: Order?): LandingContract.LandingState {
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
