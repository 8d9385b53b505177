package api.tags

/**
 * DAO of the member database's `AccountActivate` table (ChocoMemberDatabase).
 */
interface AccountDao
