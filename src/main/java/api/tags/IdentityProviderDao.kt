package api.tags

/**
 * DAO of the member database's `identity_providers` table (ChocoMemberDatabase).
 */
interface IdentityProviderDao
