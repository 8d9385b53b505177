/*
 * Gson model holding IPv4 and IPv6 CIDR block strings in two separate lists.
 */
package app.telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IpCidrCondition(
    @Expose @SerializedName("ipv4_cidr_blocks")
    val ipv4CidrBlocks: List<String>,
    @Expose @SerializedName("ipv6_cidr_blocks")
    val ipv6CidrBlocks: List<String>,
    ) {
    /**
     * The output is labelled Condition.
     */
    override fun toString(): String =
        "Condition(ipv4CidrBlocks=$ipv4CidrBlocks, ipv6CidrBlocks=$ipv6CidrBlocks)"
}
