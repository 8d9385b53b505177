package app.subscription3

import com.google.gson.annotations.SerializedName

/** The account's profile as the account server sends it. */
data class ProfileResponse(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("gender") val gender: Int? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("isVerified") val isVerified: Boolean = false,
    @SerializedName("isSubscriber") val isSubscriber: Boolean = false,
    @SerializedName("subscription") val subscription: ApiSubscription? = null,
    @SerializedName("ownerships") val ownerships: List<ItemResponse>? = null,
    @SerializedName("identityProviders") val identityProviders: List<TagResponse>? = null,
)
