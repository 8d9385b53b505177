/*
 * Declares an abstract Room database for members that exposes two DAO accessors: one for accounts
 * and one for identity providers.
 */
package com.welsavo.app.brivetec.tv.databasemember;

import api.tags.AccountDao;
import api.tags.IdentityProviderDao;
import androidx.room.RoomDatabase;

@Deprecated
public abstract class ChocoMemberDatabase extends RoomDatabase {
    public abstract AccountDao getAccountDao();

    public abstract IdentityProviderDao getIdentityProviderDao();
}
