package app.api.model

import Ze.c_2

/**
 * As a data class, equality compares both keyId and keyType.
 */
@Suppress("unused")
data class ApiBodyFetchDinosaurKeeper(
    @field:c_2("keyId") private val keyId: String,
    @field:c_2("keyType") private val keyType: String
)
