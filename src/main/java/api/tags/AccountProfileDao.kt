package api.tags

/**
 * DAO of the member database's `AccountProfile` table (ChocoMemberDatabase).
 */
interface AccountProfileDao
