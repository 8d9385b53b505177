package app.telemetry

import Ze.a_2
import Ze.c_2

data class IpCidrCondition(
    @a_2 @c_2("ipv4_cidr_blocks")
    val ipv4CidrBlocks: List<String>,
    @a_2 @c_2("ipv6_cidr_blocks")
    val ipv6CidrBlocks: List<String>,
    ) {
    /**
     * Prints as Condition rather than IpCidrCondition, listing both block lists.
     */
    override fun toString(): String =
        "Condition(ipv4CidrBlocks=$ipv4CidrBlocks, ipv6CidrBlocks=$ipv6CidrBlocks)"
}
